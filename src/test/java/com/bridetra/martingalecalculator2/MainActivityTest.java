/*
 * Robolectric tests that drive MainActivity through its views and package-visible fields, then
 * check the texts it shows and the files it writes. JUnit makes a new instance per test, so each
 * test gets a freshly set-up activity and starts with no saved files. Robolectric only records the
 * dialogs MainActivity launches, so openDialog builds each one from the recorded intent, and
 * returnResult feeds its result back. The dialogs must be driven in that order.
 */
package com.bridetra.martingalecalculator2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready before
     * each test runs.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Start bet, min profit, extra profit, percent, steps and coefficient, as shown. */
    private static List<String> inputs(MainActivity activity) {
        return Arrays.asList(text(activity.startBetEdit), text(activity.minProfitEdit), text(activity.extraProfitEdit),
                text(activity.percentEdit), text(activity.stepsEdit), text(activity.koefEdit));
    }

    private void assertResults(String bets, String profits, String deposit) {
        assertEquals("Bets: " + bets, text(main.resultText));
        assertEquals("Profits: " + profits, text(main.profitsText));
        assertEquals(deposit, text(main.depositNeededText));
    }

    private void enterInputs(String startBet, String minProfit, String extraProfit, String percent, String steps) {
        main.startBetEdit.setText(startBet);
        main.minProfitEdit.setText(minProfit);
        main.extraProfitEdit.setText(extraProfit);
        main.percentEdit.setText(percent);
        main.stepsEdit.setText(steps);
    }

    /** Starts the dialog that the clicked button asks for, as the system would. */
    private <T extends Activity> T openDialog(int buttonId, Class<T> dialogClass) {
        main.findViewById(buttonId).performClick();
        // Robolectric does not launch the activity. It only records the intent, which this test
        // reads back and uses to build the dialog by hand.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(dialogClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(dialogClass, intent).setup().get();
    }

    /** Hands the dialog's result back to MainActivity, as the system would once it finishes. */
    private void returnResult(Activity dialog) {
        ShadowActivity shadow = shadowOf(dialog);
        // Robolectric matches the original intent to its request code, then calls
        // MainActivity.onActivityResult with the dialog's code and data. A dialog that never
        // called setResult gives RESULT_CANCELED.
        shadowOf(main).receiveResult(dialog.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void firstStartShowsDefaultInputsTheirResultsAndTheBanner() {
        // Values on first start use a comma decimal, unlike the dot forms the defaults button
        // writes.
        assertEquals(Arrays.asList("1,0", "1,0", "0,0", "90,0", "5", "1,90"), inputs(main));
        // With percent 90, each profit is bet × 0.9 minus all earlier bets. For example, 2.30 ×
        // 0.9 − 1.00 = 1.07, and 4.95 × 0.9 − 3.30 = 1.155, shown as 1.15. The deposit is the sum
        // of the bets, 41.75.
        assertResults("1.00 | 2.30 | 4.95 | 10.73 | 22.77 |", "0.90 | 1.07 | 1.15 | 1.40 | 1.52 |", "41.75");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // The banner is the stub AdView, which shows nothing.
        assertTrue(main.adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void okCalculatesTheSeriesAndRoundUpGivesWholeBets() {
        enterInputs("2", "1", "0,5", "80", "4");
        main.okButton.performClick();
        // The comma typed in "0,5" is rewritten with a dot when OK is pressed.
        assertEquals("0.5", text(main.extraProfitEdit));
        // At 80%, 22.96 × 0.8 − (2 + 4 + 9.6) = 2.768, shown as 2.77. The deposit is 2 + 4 + 9.6 +
        // 22.96 = 38.56.
        assertResults("2.00 | 4.00 | 9.60 | 22.96 |", "1.60 | 1.20 | 1.68 | 2.77 |", "38.56");

        main.roundUpCheckBox.setChecked(true);
        main.okButton.performClick();
        // With round-up, the third bet becomes 10, and its profit is 10 × 0.8 − 6 = 2.00.
        assertResults("2.00 | 4.00 | 10.00 | 23.00 |", "1.60 | 1.20 | 2.00 | 2.40 |", "39.00");

        main.percentEdit.setText("0.0");
        main.okButton.performClick();
        // A zero percent leaves only the first bet, and its profit is zero.
        assertResults("2.00 |", "0.00 |", "2.00");
    }

    @Test
    public void enterInStepsFieldCalculatesAndManyStepsUseUnitSize100() {
        enterInputs("2", "1", "0.5", "80", "12");
        // An Enter key press in the steps field runs the same calculation as OK.
        main.stepsEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertResults("2.00 | 4.00 | 9.60 | 22.96 | 51.98 | 117.76 | 265.63 | 597.51 | 1345.02 | 3027.04 | 6811.89 | 15327.55 |",
                "1.60 | 1.20 | 1.68 | 2.77 | 3.03 | 3.67 | 4.20 | 4.07 | 4.57 | 5.17 | 6.02 | 6.65 |", "27582.94");
        // After the calculation the calculator's unit size is 1.0.
        assertEquals(1.0, main.calculator.getUnitSize(), 0);
    }

    @Test
    public void validateInputsClampsTheFields() {
        enterInputs("0", "200000", "", "90", "30");
        main.validateInputs();
        // Start bet 0 rises to 1, min profit is capped at 100000, empty extra profit becomes 0,
        // and 30 steps at 90% drop to 25.
        assertEquals(Arrays.asList("1", "100000", "0", "25"), Arrays.asList(text(main.startBetEdit),
                text(main.minProfitEdit), text(main.extraProfitEdit), text(main.stepsEdit)));

        enterInputs("1", "1", "0", "50", "12");
        main.validateInputs();
        // The step cap depends on the percent: at 50%, 12 steps are cut to 9.
        assertEquals("9", text(main.stepsEdit));

        main.stepsEdit.setText("0");
        main.okButton.performClick();
        assertEquals("2", text(main.stepsEdit));
        // Zero steps are raised to 2 on OK. Then 4.00 × 0.5 − 1.00 = 1.00.
        assertResults("1.00 | 4.00 |", "0.50 | 1.00 |", "5.00");
    }

    @Test
    public void defaultsButtonResetsTheFields() {
        enterInputs("7", "3", "2", "40", "8");
        main.defaultButton.performClick();
        // The coefficient field keeps its text, while the result texts fall back to their bare
        // labels.
        assertEquals(Arrays.asList("1.0", "1.0", "0.0", "90.0", "2", "1,90"), inputs(main));
        assertEquals("", text(main.depositNeededText));
        assertEquals("Bets:", text(main.resultText));
        assertEquals("Profits:", text(main.profitsText));
    }

    @Test
    public void coefficientAndPercentFollowEachOther() {
        main.koefEdit.setText("2,5");
        // Percent is (coefficient − 1) × 100, so 2.5 gives 150.0. Going the other way, 45 gives
        // 1,45, and the calculator's coefficient follows too.
        assertEquals("150.0", text(main.percentEdit));
        main.percentEdit.setText("45");
        assertEquals("1,45", text(main.koefEdit));
        assertEquals(1.45, main.calculator.getKoef(), 1e-6);
    }

    @Test
    public void coefficientAndPercentAreCappedAndEmptiedFieldsRefilled() {
        main.koefEdit.setText("20");
        // A coefficient of 20 is capped at 11, which is 1000%.
        assertEquals("11,00", text(main.koefEdit));
        assertEquals("1000.0", text(main.percentEdit));

        main.percentEdit.setText("2000");
        assertEquals("1000.0", text(main.percentEdit));
        assertEquals("11,00", text(main.koefEdit));

        main.koefEdit.setText("");
        // An emptied coefficient becomes 0.01, which is −99%. An emptied percent becomes 1, which
        // is 1,01. A lone "." is handled like an empty field.
        assertEquals("0.01", text(main.koefEdit));
        assertEquals("-99.0", text(main.percentEdit));

        main.percentEdit.setText("");
        assertEquals("1", text(main.percentEdit));
        assertEquals("1,01", text(main.koefEdit));

        main.percentEdit.setText(".");
        assertEquals("1", text(main.percentEdit));
        assertEquals("1,01", text(main.koefEdit));
        main.koefEdit.setText(".");
        assertEquals("0.01", text(main.koefEdit));
        assertEquals("-99.0", text(main.percentEdit));
    }

    @Test
    public void inputsComeBackAfterPauseAndRestart() {
        enterInputs("3", "2", "1", "70", "4");
        main.roundUpCheckBox.setChecked(true);
        main.okButton.performClick();
        controller.pause().resume();
        main.startBetEdit.setText("");
        // The start bet is emptied after the first pause; only the saved "3,0" comes back on
        // restart, as checked below.
        controller.pause().stop().destroy();

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("3,0", "2,0", "1,0", "70,0", "4", "1,70"), inputs(restarted));
        assertTrue(restarted.roundUpCheckBox.isChecked());
    }

    @Test
    public void saveDialogWritesTheFieldsUnderTheTypedName() {
        enterInputs("3", "2", "1", "70", "3");
        main.okButton.performClick();
        ActivitySaveFileDialog dialog = openDialog(R.id.B_Save, ActivitySaveFileDialog.class);
        dialog.findViewById(R.id.B_SaveFile).performClick();
        // An empty name keeps the dialog open.
        assertFalse(dialog.isFinishing());
        dialog.fileNameEdit.setText("first");
        dialog.findViewById(R.id.B_SaveFile).performClick();
        assertTrue(dialog.isFinishing());
        returnResult(dialog);
        // The file has one line per value: the five inputs as typed, then the deposit, bets and
        // profits texts.
        assertEquals(Arrays.asList("3", "2", "1", "70", "3", text(main.depositNeededText), text(main.resultText),
                text(main.profitsText)), main.readFile("first"));

        ActivitySaveFileDialog cancelled = openDialog(R.id.B_Save, ActivitySaveFileDialog.class);
        cancelled.fileNameEdit.setText("second");
        cancelled.findViewById(R.id.B_Cancel).performClick();
        returnResult(cancelled);
        // After Cancel only the earlier file is there, so no "second" file was written.
        assertEquals(Arrays.asList("first"), Arrays.asList(main.fileList()));
    }

    @Test
    public void loadDialogFillsTheFieldsFromThePickedFile() {
        enterInputs("3", "2", "1", "70", "3");
        main.okButton.performClick();
        main.writeFile("saved");
        String bets = text(main.resultText);
        main.defaultButton.performClick();

        ActivityLoadFileDialog dialog = openDialog(R.id.B_Load, ActivityLoadFileDialog.class);
        LoadFileRow row = (LoadFileRow) dialog.filesLayout.getChildAt(0);
        assertEquals("saved", text(row.nameText));
        row.nameText.performClick();
        returnResult(dialog);
        // The coefficient field is refilled from the loaded percent 70, and the bets text comes
        // back unchanged.
        assertEquals(Arrays.asList("3", "2", "1", "70", "3", "1,70"), inputs(main));
        assertEquals(bets, text(main.resultText));
    }

    @Test
    public void loadDialogXDeletesTheFileAndItsRow() {
        main.writeFile("a");
        main.writeFile("b");
        ActivityLoadFileDialog dialog = openDialog(R.id.B_Load, ActivityLoadFileDialog.class);
        LoadFileRow row = (LoadFileRow) dialog.filesLayout.getChildAt(0);
        String deleted = text(row.nameText);
        row.deleteButton.performClick();

        // X deletes without closing the dialog. Only its own row goes, and the matching file
        // leaves storage.
        assertFalse(dialog.isFinishing());
        assertEquals(1, dialog.filesLayout.getChildCount());
        assertFalse(Arrays.asList(main.fileList()).contains(deleted));
        assertEquals(1, main.fileList().length);
    }
}
