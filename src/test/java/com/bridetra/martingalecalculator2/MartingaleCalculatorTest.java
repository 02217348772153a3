/*
 * Unit tests of MartingaleCalculator's bet series, profit texts and total stake, each set up the
 * way MainActivity.calculate uses it.
 */
package com.bridetra.martingalecalculator2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MartingaleCalculatorTest {

    /** Runs the series as MainActivity.calculate does: the caller adds the first bet. */
    private static MartingaleCalculator calculate(double percent, double unitSize, int steps) {
        MartingaleCalculator calculator = new MartingaleCalculator();
        calculator.setStartBet(1);
        calculator.setPercent(percent);
        calculator.setMinProfit(1);
        calculator.setSteps(steps);
        calculator.setUnitSize(unitSize);
        // calculateBets expects the first bet already in the list and appends the rest.
        calculator.getBets().add(1.0);
        calculator.calculateBets();
        return calculator;
    }

    @Test
    public void workedExampleGivesBetsProfitAndDeposit() {
        MartingaleCalculator calculator = calculate(90, 1, 2);
        assertEquals("1.00 | 2.30 |", calculator.getBetsText());
        assertEquals("1.07 |", calculator.getProfitsText());
        // After calculating, getStartBet returns the sum of the bets: 1 + 2.3 = 3.3.
        assertEquals(3.3, calculator.getStartBet(), 1e-6);
    }

    @Test
    public void unitSize100GivesTheSameSeriesInRealUnits() {
        MartingaleCalculator calculator = calculate(90, 100, 3);
        assertEquals("1.00 | 2.30 | 4.95 |", calculator.getBetsText());
        assertEquals("1.07 | 1.15 |", calculator.getProfitsText());
        // A unit size of 100 gives the same series as unit size 1, and its total is 1 + 2.3 + 4.95
        // = 8.25.
        assertEquals(8.25, calculator.getStartBet(), 1e-6);
    }

    @Test
    public void evenAndAboveEvenPayoutsTakeTheirOwnGrowthSteps() {
        MartingaleCalculator even = calculate(100, 1, 2);
        assertEquals("1.00 | 2.00 |", even.getBetsText());
        // At 100%, each bet doubles: 2 × 1 − 1 = 1 profit.
        assertEquals("1.00 |", even.getProfitsText());

        MartingaleCalculator aboveEven = calculate(200, 1, 2);
        assertEquals("1.00 | 1.50 |", aboveEven.getBetsText());
        // At 200%, the second bet is 1.50, and its profit is 1.5 × 2 − 1 = 2.00.
        assertEquals("2.00 |", aboveEven.getProfitsText());
    }

    @Test(expected = NumberFormatException.class)
    public void stepsTextMustBeAWholeNumber() {
        // Steps text is parsed as an integer, so a decimal comma throws.
        new MartingaleCalculator().setStepsText("2,5");
    }
}
