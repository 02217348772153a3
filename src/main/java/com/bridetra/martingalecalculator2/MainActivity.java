/*
 * Screen of a martingale bet calculator that reads six input fields into one shared
 * MartingaleCalculator and shows the resulting bet series, profits per bet and needed deposit. The
 * coefficient and percent fields mirror each other through two text watchers that share the
 * syncing flag. OK, or Enter in the steps or start bet field, runs validateInputs and then
 * calculate. Save and Load open dialog activities for a file name and then write or read the same
 * eight field texts as lines of a private file. Inputs are restored from shared preferences in
 * onCreate and stored again in onPause, and a banner ad is sized to the screen width.
 */
package com.bridetra.martingalecalculator2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {


    /**
     * A single instance is reused for every run; calculate clears its bet and profit lists first,
     * because calculateBets only appends to them.
     */
    MartingaleCalculator calculator = new MartingaleCalculator();
    Button okButton, defaultButton, saveButton, loadButton;
    EditText startBetEdit, minProfitEdit, extraProfitEdit, percentEdit, stepsEdit, koefEdit;
    TextView resultText, profitsText, depositNeededText;
    private SharedPreferences preferences;
    /**
     * Set by whichever watcher starts an update, so that the watcher fired by its programmatic
     * setText on the other field only clears the flag and stops instead of writing back.
     */
    boolean syncing = false;
    private AdView adView;
    FrameLayout adContainer;
    CheckBox roundUpCheckBox;



    /**
     * Dispatches the four main buttons by view id; the request codes 1 and 2 passed to
     * startActivityForResult are the ones onActivityResult matches to save and load.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.B_OK:
                    validateInputs();
                    calculate();
                    break;

                case R.id.B_Def:
                    // Resets the calculator and the fields but runs no calculation; the result
                    // labels get their bare header texts back.
                    calculator.setPercent(90.0);
                    calculator.setStartBet(1);
                    calculator.setSteps(2);
                    calculator.setMinProfit(1.0);
                    calculator.setExtraProfit(0.0);
                    calculator.setKoef(1.9f);

                    minProfitEdit.setText(String.valueOf(calculator.getMinProfit()));
                    extraProfitEdit.setText(String.valueOf(calculator.getExtraProfit()));
                    // The coefficient field is not written here: setting the percent text fires
                    // its watcher, which fills the coefficient field from 90 as "1,90".
                    percentEdit.setText(String.valueOf(calculator.getPercent()));
                    startBetEdit.setText(String.valueOf(calculator.getStartBet()));
                    stepsEdit.setText(String.valueOf(calculator.getSteps()));
                    depositNeededText.setText("");
                    resultText.setText(getResources().getText(R.string.bet_array_text));
                    profitsText.setText(getResources().getText(R.string.profit_array_text));
                    break;

                case R.id.B_Save: {

                    Intent intent = new Intent(getApplicationContext(), ActivitySaveFileDialog.class);
                    startActivityForResult(intent, 1);
                    break;
                }

                case R.id.B_Load: {

                    Intent intent = new Intent(getApplicationContext(), ActivityLoadFileDialog.class);
                    startActivityForResult(intent, 2);

                    break;}
            }


        }

    };

    private AdSize getAdSize() {
        // The screen width in dp is used as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, e.g. 1080 pixels at density 2.625 give 411.43, so the ad is
        // requested 411 dp wide.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The adaptive size is set on the view before the request is loaded.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Expects the eight lines in the order writeFile writes them; a list with fewer entries, such
     * as the empty one readFile returns when the file can't be opened, makes get throw
     * IndexOutOfBoundsException.
     */
    private void applyLoadedValues (List<String> savedData) {


        startBetEdit.setText (savedData.get(0));
        minProfitEdit.setText (savedData.get(1));
        extraProfitEdit.setText (savedData.get(2));
        percentEdit.setText (savedData.get(3));
        stepsEdit.setText (savedData.get(4));
        depositNeededText.setText (savedData.get(5));
        resultText.setText (savedData.get(6));
        profitsText.setText (savedData.get(7));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        String fileName;
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // With RESULT_OK the dialog is expected to return an intent carrying the file
                // name; data is dereferenced without a check.
                fileName = data.getStringExtra(ActivitySaveFileDialog.FILE_NAME);

                writeFile(fileName);


            }
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {

                fileName = data.getStringExtra(ActivityLoadFileDialog.FILE_NAME);

                applyLoadedValues(readFile(fileName));

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        adContainer = findViewById(R.id.adBannerContainer);
        adView = new AdView(this);
        // The unit id is set before loadAd, as the request needs it.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id1));
        adContainer.addView(adView);
        loadAd();

        // Values from the last pause are kept under this preferences name; the keys must match the
        // ones onPause writes.
        preferences = getSharedPreferences("Data_OnExit", Context.MODE_PRIVATE);
        okButton = findViewById(R.id.B_OK);
        defaultButton = findViewById(R.id.B_Def);
        saveButton = findViewById(R.id.B_Save);
        loadButton = findViewById(R.id.B_Load);
        Button removeAdButton = findViewById(R.id.B_RemoveAds);
        startBetEdit = findViewById(R.id.Display_StartBet);
        minProfitEdit = findViewById(R.id.Display_Minprofit);
        extraProfitEdit = findViewById(R.id.Display_ExtraProfit);
        percentEdit = findViewById(R.id.Display_Percent);
        stepsEdit = findViewById(R.id.Display_Steps);
        koefEdit = findViewById(R.id.Display_Koef);
        roundUpCheckBox = findViewById(R.id.chb_round_up_bets);
        // Typing a coefficient updates the percent as (koef − 1) × 100 and keeps the calculator's
        // koef and percent in step with it.
        koefEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilling the empty field re-enters this watcher with "0.01" before the code
                // below runs on the same text.
                if (s.toString().isEmpty()) {
                    koefEdit.setText("0.01");
                    koefEdit.selectAll();
                }
                if (!syncing) {
                    syncing = true;
                    try {
                        calculator.setKoefText(koefEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        // A lone "." is refilled like an emptied field.
                        syncing = false;
                        koefEdit.setText("0.01");
                        koefEdit.selectAll();
                        return;
                    }

                    // The cap is written back into the field, which re-enters this watcher with
                    // syncing still set and only clears it; the percent then comes out as 1000.
                    if (calculator.getKoef() > 11.0) {
                        calculator.setKoef(11.0);
                        koefEdit.setText(String.valueOf(calculator.getKoef()));
                    }
                    // Since koef is parsed as a float, 1.85 becomes 1.8500000238 and
                    // (0.8500000238) × 100 rounds to 85.0, which is shown as "85.0".
                    double percent = roundTo((calculator.getKoef() - 1) * 100, 0);

                    calculator.setPercent(percent);
                    percentEdit.setText(String.valueOf(percent));
                } else {
                    syncing = false;
                }
            }
        });



        percentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field becomes "1", i.e. one percent, and the nested call fired by
                // this setText already updates the coefficient.
                if (s.toString().isEmpty()) {
                    percentEdit.setText("1");
                    percentEdit.selectAll();
                }
                if (!syncing) {
                    syncing = true;
                    float percent;
                    try {
                        percent = Float.parseFloat(percentEdit.getText().toString().replaceAll(",", "."));
                    } catch (NumberFormatException e) {
                        // A lone "." is refilled like an emptied field.
                        syncing = false;
                        percentEdit.setText("1");
                        percentEdit.selectAll();
                        return;
                    }
                    // Above 1000 the value is clamped, stored and shown as "1000,00"; the comma
                    // comes from the French locale.
                    if (percent > 1000) {percent = 1000; calculator.setPercent(percent); percentEdit.setText(String.format(Locale.FRANCE, "%.2f", percent));}
                    // For 85 percent the coefficient is 0.85 + 1 = 1.85, shown as "1,85";
                    // setKoefText in the coefficient watcher turns the comma back into a dot
                    // before parsing.
                    float koef = percent / 100 + 1;
                    koefEdit.setText(String.format(Locale.FRANCE, "%.2f", koef));
                    calculator.setKoef(koef);


                } else {
                    syncing = false;
                }
            }
        });

        resultText = findViewById(R.id.L_Result);
        profitsText = findViewById(R.id.L_Profits);
        depositNeededText = findViewById(R.id.L_DepoNeeded);
        depositNeededText.setText(String.valueOf(calculator.getStartBet()));
        // These texts only stand until the calculate call at the end of onCreate replaces all
        // three labels.
        String resultTextString = getResources().getString(R.string.bet_array_text).replaceAll(" ", "|");
        resultText.setText(String.format(Locale.FRANCE, "%s %s", resultTextString, calculator.getBets()));
        String profitsTextString = getResources().getString(R.string.profit_array_text).replaceAll(" ", "|");
        profitsText.setText(String.format(Locale.FRANCE, "%s %s", profitsTextString, calculator.getProfits()));


        // The watchers are attached above, so restoring the percent text also fills the
        // coefficient field. The coefficient itself is not stored and is always derived from the
        // percent.
        calculator.setStartBet(preferences.getFloat("start_bet", 1f));
        // The French locale gives texts such as "1,0"; every parse in this class and in the
        // calculator turns commas into dots first.
        startBetEdit.setText(String.format(Locale.FRANCE, "%.1f", calculator.getStartBet()));
        calculator.setPercent(preferences.getFloat("percent", 90f));
        percentEdit.setText(String.format(Locale.FRANCE, "%.1f", calculator.getPercent()));
        calculator.setMinProfit(preferences.getFloat("min_profit", 1f));
        minProfitEdit.setText(String.format(Locale.FRANCE, "%.1f", calculator.getMinProfit()));
        calculator.setExtraProfit(preferences.getFloat("extra_profit", 0f));
        extraProfitEdit.setText(String.format(Locale.FRANCE, "%.1f", calculator.getExtraProfit()));
        calculator.setSteps(preferences.getInt("steps", 5));
        stepsEdit.setText(String.format(Locale.FRANCE, "%d", calculator.getSteps()));
        roundUpCheckBox.setChecked(preferences.getBoolean("round bets", false));
        // Runs once on start so the labels show the series for the restored inputs.
        calculate();

        okButton.setOnClickListener(buttonListener);
        defaultButton.setOnClickListener(buttonListener);
        saveButton.setOnClickListener(buttonListener);
        loadButton.setOnClickListener(buttonListener);

        stepsEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    validateInputs();
                    calculate();
                }
                // Returning false leaves the key event to the EditText, so Enter keeps its normal
                // behaviour after the recalculation.
                return false;
            }
        });

        startBetEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    validateInputs();
                    calculate();
                }
                return false;
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = preferences.edit();

        try {
            // The start bet is taken from the field text, unlike the other values, which come from
            // the calculator as last set by calculate, the watchers or the defaults.
            editor.putFloat("start_bet", Float.parseFloat(startBetEdit.getText().toString().replaceAll(",", ".")));
        } catch (NumberFormatException exc) {
            // An emptied or partial field keeps the start bet saved before.
        }
        // Percent, profits and steps are the calculator's current values, so edits that no
        // calculation or watcher has applied yet are not stored.
        editor.putFloat("percent", (float) calculator.getPercent());
        editor.putFloat("min_profit", (float) calculator.getMinProfit());
        editor.putFloat("extra_profit", (float) calculator.getExtraProfit());
        editor.putInt("steps", calculator.getSteps());
        editor.putBoolean("round bets", roundUpCheckBox.isChecked());
        // apply writes asynchronously and is not awaited.
        editor.apply();

    }

    void calculate() {
        // Empty fields get defaults first so the text setters below never parse an empty string; a
        // text such as a lone "." still makes them throw NumberFormatException.
        if (startBetEdit.getText().toString().isEmpty()) startBetEdit.setText("1");
        if (minProfitEdit.getText().toString().isEmpty()) minProfitEdit.setText("1");
        if (extraProfitEdit.getText().toString().isEmpty()) extraProfitEdit.setText("0");
        if (percentEdit.getText().toString().isEmpty()) percentEdit.setText("90");
        if (stepsEdit.getText().toString().isEmpty()) stepsEdit.setText("2");
        // Both lists are emptied because calculateBets and the two adds below only append.
        calculator.getBets().clear();
        calculator.getProfits().clear();

        calculator.setStartBetText(startBetEdit.getText().toString());
        calculator.setMinProfitText(minProfitEdit.getText().toString());
        calculator.setExtraProfitText(extraProfitEdit.getText().toString());
        calculator.setPercentText(percentEdit.getText().toString());
        calculator.setStepsText(stepsEdit.getText().toString());
        calculator.setRoundBets(roundUpCheckBox.isChecked());

        // Inputs longer than four characters or more than 10 steps switch the calculator to a unit
        // size of 100; calculateBets divides all amounts by it and multiplies back when storing
        // results.
        if (startBetEdit.getText().toString().length() > 4 || extraProfitEdit.getText().toString().length() > 4 || minProfitEdit.getText().toString().length() > 4
                || calculator.getSteps() > 10){
            calculator.setUnitSize(100.0);
        }



        // These clamps act on the parsed values, so at least two bets are produced and the start
        // bet is never below 0.1.
        if (calculator.getSteps() < 2) {stepsEdit.setText("2"); calculator.setSteps(2);}
        if (calculator.getStartBet() < 0.1) {startBetEdit.setText("0.1"); calculator.setStartBet(0.1f);}



        // The first bet and its payout are added here; calculateBets appends only the following
        // steps − 1 bets. For a start bet of 1 at 90 percent, the first profit is 1 × 0.9 = 0.90.
        calculator.getBets().add(calculator.getStartBet());
        calculator.getProfits().add(roundTo(
                payoutFor
                        (calculator.getStartBet() / calculator.getUnitSize(), calculator.getPercent()), 2));
        calculator.calculateBets();

        // After calculateBets, getStartBet holds the running total of all bets in the series,
        // which is shown as the deposit needed.
        depositNeededText.setText(String.format(Locale.ENGLISH, "%.2f", roundTo(calculator.getStartBet(), 2)));
        resultText.setText(String.format(Locale.FRANCE, "%s %s", getResources().getString(R.string.bet_array_text), calculator.getBetsText()));
        profitsText.setText(String.format(Locale.FRANCE, "%s %s",getResources().getString(R.string.profit_array_text), calculator.getProfitsText()));
        // The unit size goes back to 1 so that the next run only uses 100 when its own inputs
        // trigger it.
        calculator.setUnitSize(1);
    }

    /**
     * Payout of a won bet as a percentage of the stake; the bet is given divided by the unit size,
     * which is multiplied back here.
     */
    double payoutFor(double bet, double percent) {
        return bet * calculator.getUnitSize() * (percent / 100);
    }

    /**
     * Normalises field texts before calculate parses them: blanks get defaults, commas become dots
     * and oversized values are capped. Non-numeric min profit, extra profit or steps text throws
     * from the parse calls here.
     */
    void validateInputs() {
        if (startBetEdit.getText().toString().equals("")) startBetEdit.setText("1");
        startBetEdit.setText(startBetEdit.getText().toString().replace(",", "."));
        // A start bet longer than seven characters is replaced by "999999" rather than shortened.
        if (startBetEdit.getText().toString().length()>7) startBetEdit.setText("999999");
        if (startBetEdit.getText().toString().equals("0")) startBetEdit.setText("1");

        // The percent field is capped by text length, so "1000,0" (six characters) also becomes
        // "999999".
        if (percentEdit.getText().toString().length()>5) percentEdit.setText("999999");
        if (percentEdit.getText().toString().equals("0")) percentEdit.setText("1");

        if (minProfitEdit.getText().toString().equals("")) minProfitEdit.setText("0");
        minProfitEdit.setText(minProfitEdit.getText().toString().replace(",", "."));
        if (Float.parseFloat(minProfitEdit.getText().toString())>100000) minProfitEdit.setText(String.valueOf(100000));

        if (extraProfitEdit.getText().toString().equals("")) extraProfitEdit.setText("0");
        extraProfitEdit.setText(extraProfitEdit.getText().toString().replace(",", "."));
        if (Float.parseFloat(extraProfitEdit.getText().toString())>100000) extraProfitEdit.setText(String.valueOf(100000f));

        if (stepsEdit.getText().toString().equals("")) stepsEdit.setText("2");
        if (Integer.parseInt(stepsEdit.getText().toString())>25) stepsEdit.setText(String.valueOf(25));
        // Runs after the cap at 25: more than 9 steps are cut to 9 when the payout percent is
        // under 51, e.g. 20 steps at 50 percent become 9.
        if (Integer.parseInt(stepsEdit.getText().toString())>9 &&
                Float.parseFloat(percentEdit.getText().toString().replaceAll(",", "."))<51)
            stepsEdit.setText(String.valueOf(9));
        // A zero becomes 1 here, and calculate later raises any value under 2 to 2.
        if (Integer.parseInt(stepsEdit.getText().toString())==0) stepsEdit.setText(String.valueOf(1));
    }



     /**
      * Rounds value to that many decimal figures; 1.0749 with 2 gives 107 / 100 = 1.07. Callers
      * pass only 0 or 2.
      */
     double roundTo(double value, int figures) {
        int scale = (int) Math.pow(10, figures);
        return ((double) Math.round(value * scale)) / scale; }

    void writeFile (String file) {

        // MODE_PRIVATE replaces any earlier file of the same name with the new contents.
        try {
            BufferedWriter bw = new BufferedWriter
                    (new OutputStreamWriter
                            (openFileOutput(file, Context.MODE_PRIVATE)));

            // One field text per line in a fixed order, which applyLoadedValues reads back by
            // index.
            bw.write(startBetEdit.getText().toString());
            bw.newLine();
            bw.write(minProfitEdit.getText().toString());
            bw.newLine();
            bw.write(extraProfitEdit.getText().toString());
            bw.newLine();
            bw.write(percentEdit.getText().toString());
            bw.newLine();
            bw.write(stepsEdit.getText().toString());
            bw.newLine();
            bw.write(depositNeededText.getText().toString());
            bw.newLine();
            bw.write(resultText.getText().toString());
            bw.newLine();
            bw.write(profitsText.getText().toString());
            bw.newLine();

            bw.close();

        } catch (IOException exc) {
            exc.printStackTrace();
        }

        }

    /**
     * Returns the file's lines in order; if the file can't be opened or read, the exception is
     * only printed and the lines read so far, possibly none, are returned.
     */
    List<String> readFile (String file) {

        List <String> data = new ArrayList<String>();
        String line;

        try {
            BufferedReader br = new BufferedReader
                    (new InputStreamReader
                            (openFileInput(file)));
            while ((line = br. readLine ()) != null) {
                Log.d ("ololo", line);
                data. add(line);
            }
            br.close();


        } catch (IOException exc) {
            exc.printStackTrace();
        }

        return data;

    }

}
