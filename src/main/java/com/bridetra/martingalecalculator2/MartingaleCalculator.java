/*
 * Holds the martingale inputs and two lists of bets and profits, and extends the series so that
 * each later bet's payout covers all earlier stakes plus a required profit. The caller clears both
 * lists and adds the first bet and its profit before calling calculateBets, which appends one bet
 * and one profit for each further step. During that loop startBet is overwritten with the running
 * total stake. Text setters turn commas into dots and parse with Float.parseFloat, so the stored
 * doubles carry float precision.
 */
package com.bridetra.martingalecalculator2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

class MartingaleCalculator {


    /**
     * startBet starts as the first bet but holds the total of all bets once calculateBets has run.
     */
    double startBet = 0.5, percent, minProfit = 0, extraProfit = 0;
    int steps = 0;
    double koef = 1.9f, unitSize = 1.0;
    boolean roundBets = false;
    ArrayList<Double> bets = new ArrayList<>();
    ArrayList<Double> profits = new ArrayList<>();

    public void setStartBet(double startBet) {
        this.startBet = startBet;
    }

    public void setStartBetText(String startBet) {

        startBet = startBet.replaceAll(",", ".");
        this.startBet = Float.parseFloat(startBet);
    }

    public void calculateBets() {
        // Amounts inside the loop are divided by the unit size and multiplied back when stored, so
        // results come out in the caller's units.
        double profit = getMinProfit() / getUnitSize();
        double percent = getPercent();
        // A payout of zero or less never covers the stake, so no further bet is added.
        if (percent <= 0) return;
        double nextBet;
        int steps = getSteps();
        double stepOfProfit = getExtraProfit() / getUnitSize();
        double startBet = getStartBet() / getUnitSize();

        double bet;
        Log.d("999", profit+"  "+stepOfProfit);
        // The loop runs from 1 to steps − 1, matching the one bet the caller adds before it.
        for (int i = 1; i < steps; i++) {
            // The required profit grows by extraProfit from the second loop step on; with min 1
            // and extra 0.5 the loop steps require 1, 1.5, 2 and so on.
            if (i > 1) profit += stepOfProfit;

            nextBet = startBet;

            // Grow the bet until its payout covers the total stake plus the wanted profit
            do {
                // The increment scales with the running total. Example: total 1 at 90 percent adds
                // 0.1 each pass, and 2.3 is the first value whose payout 2.07 covers the stake 1
                // plus profit 1.
                if (percent < 100) nextBet = nextBet + startBet * (1-(percent / 100));
                else if (percent == 100) {nextBet = nextBet + startBet;}
                else if (percent > 100) nextBet = nextBet + startBet * (100/percent);
                Log.d("999", (nextBet * getUnitSize())+"");





            } while (!(nextBet * (percent / 100) >= startBet + profit));

            // Step back down to the smallest bet that still covers it
            if (nextBet * (percent / 100) >= startBet + profit)
                while (nextBet * (percent / 100) >= startBet + profit) {
                    // The loop subtracts one unit of the caller's money per pass until the payout
                    // no longer covers the target.
                    bet = 1 / getUnitSize();
                    nextBet = nextBet - bet;

                }

            // One unit is added back, giving the last value that still covered the target.
            nextBet = nextBet + (1 / getUnitSize());

            if (roundBets) {

                 bet = Math.ceil(nextBet * getUnitSize());
                 // The rounded bet is the one staked, so its profit and the later bets use it.
                 nextBet = bet / getUnitSize();
                 bets.add(bet);}
            else bets.add(roundTo (nextBet * getUnitSize(), 2));

            // Profit is the win on this bet minus everything staked before it, e.g. 2.07 − 1 =
            // 1.07.
            profits.add(roundTo((payoutFor(nextBet, percent) - startBet * getUnitSize()), 2));
            // The running total feeds the next pass as its base; the setter stores it in caller
            // units, e.g. 1 + 2.3 = 3.3.
            startBet += nextBet;
            setStartBet(startBet * getUnitSize());
        }
    }

    double payoutFor(double bet, double percent) {
        return bet * this.getUnitSize() * (percent / 100);
    }
    double roundTo(double value, int figures){
        int scale = (int) Math.pow(10, figures);
        return ((double) Math.round(value * scale)) / scale;
    }
    public String getBetsText() {
        StringBuilder stringBets = new StringBuilder();
        for (double bet : bets) {
            stringBets.append(String.format(Locale.ENGLISH, "%.2f", bet)).append(" | ");
        } stringBets = new StringBuilder(stringBets.toString().trim());
        return stringBets.toString();
    }

    public ArrayList<Double> getBets() {
        return bets;
    }

    public double getUnitSize() {
        return unitSize;
    }

    public double getExtraProfit() {
        return extraProfit;
    }

    public double getKoef() {
        return koef;
    }

    public double getMinProfit() {
        return minProfit;
    }

    public double getPercent() {
        return percent;
    }

    public String getProfitsText() {
        StringBuilder stringProfits = new StringBuilder();
        for (double profit : profits) {
            stringProfits.append(String.format(Locale.ENGLISH, "%.2f", profit)).append(" | ");
        }stringProfits = new StringBuilder(stringProfits.toString().trim());
        return stringProfits.toString();
    }

    public ArrayList<Double> getProfits() {
        return profits;
    }

    public int getSteps() {
        return steps;
    }

    public double getStartBet() {
        return startBet;
    }

    public void setUnitSize(double unitSize) {
        this.unitSize = unitSize;
    }

    public void setExtraProfit(double extraProfit) {
        this.extraProfit = extraProfit;
    }

    public void setExtraProfitText(String extraProfit) {
        extraProfit = extraProfit.replaceAll(",", ".");
        this.extraProfit = Float.parseFloat(extraProfit);
    }

    public void setKoef(double koef) {
        this.koef = koef;
    }

    public void setKoefText(String koef) {
        koef = koef.replaceAll(",", ".");
        this.koef = Float.parseFloat(koef);
    }

    public void setMinProfit(double minProfit) {
        this.minProfit = minProfit;
    }

    public void setMinProfitText(String minProfit) {
        minProfit = minProfit.replaceAll(",", ".");
        this.minProfit = Float.parseFloat(minProfit);
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setPercentText(String percent) {
        percent = percent.replaceAll(",", ".");
        this.percent = Float.parseFloat(percent);
    }

    public void setRoundBets(boolean roundBets) {
        this.roundBets = roundBets;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setStepsText(String steps) {
        steps = steps.replaceAll(",", ".");
        // The comma is turned into a dot before parseInt, so "2,5" becomes "2.5" and throws
        // NumberFormatException.
        this.steps = Integer.parseInt(steps);
    }
}
