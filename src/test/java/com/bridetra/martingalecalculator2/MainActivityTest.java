package com.bridetra.martingalecalculator2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void explore() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("X " + a.startBetEdit.getText() + " / " + a.minProfitEdit.getText() + " / " + a.extraProfitEdit.getText() + " / " + a.percentEdit.getText() + " / " + a.stepsEdit.getText() + " / " + a.koefEdit.getText());
        System.out.println("X " + a.resultText.getText() + " // " + a.profitsText.getText() + " // " + a.depositNeededText.getText());
        a.okButton.performClick();
        System.out.println("X " + a.startBetEdit.getText() + " / " + a.minProfitEdit.getText() + " / " + a.extraProfitEdit.getText() + " / " + a.percentEdit.getText() + " / " + a.stepsEdit.getText() + " / " + a.koefEdit.getText());
        System.out.println("X " + a.resultText.getText() + " // " + a.profitsText.getText() + " // " + a.depositNeededText.getText());
    }
}
