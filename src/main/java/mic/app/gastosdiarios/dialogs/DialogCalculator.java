/*
 * Four-function calculator kept as three fields: input holds the digits typed as text, result the
 * running value, and operation the operator waiting for its right-hand number. Operator keys first
 * fold the typed number into result through calculate, then store the new operator, so a chain is
 * worked left to right with no precedence. Equals folds without a new operator. Ok folds once more
 * and writes the result into the given view as plain text without trailing zeros.
 */
package mic.app.gastosdiarios.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A calculator for an amount: its keys are the 21 handlers (digits 0 to 9, point, + - × ÷,
 * equals, clear, delete, percent, ok, cancel); ok writes the result into the amount's view.
 */
public class DialogCalculator extends Dialog {

    private final TextView amount;
    /**
     * The number is kept as text so delete can drop its last character and the point key can check
     * for an existing point.
     */
    private String input = "";      // the number being typed
    private double result;          // the value before the pending operation
    private char operation = ' ';   // the pending operation, ' ' for none

    public DialogCalculator(Context context, TextView amount) {
        super(context);
        this.amount = amount;
    }

    /**
     * Digits are appended as text, with no limit on length.
     */
    private static void digit(DialogCalculator calculator, String digit) {
        calculator.input += digit;
    }

    // applies the pending operation to the number typed, if any
    private static void calculate(DialogCalculator calculator) {
        // With nothing typed, result stays as it is, but the pending operator is still cleared. So
        // after 5 +, pressing - keeps 5 and just takes - as the operator.
        if (!calculator.input.isEmpty()) {
            double value = Double.parseDouble(calculator.input);
            switch (calculator.operation) {
                case '+': calculator.result += value; break;
                case '-': calculator.result -= value; break;
                case '×': calculator.result *= value; break;
                case '÷': calculator.result /= value; break;
                // With no pending operator, the typed number replaces result; that is how the
                // first number, or a new number after equals, is taken in. For example, in 12 + 3
                // =, the + key sets result to 12 and stores +, then = adds 3 to give 15.
                default: calculator.result = value;
            }
        }
        calculator.input = "";
        calculator.operation = ' ';
    }

    private static void operate(DialogCalculator calculator, char operation) {
        // Folding first is what makes chains work: 2 + 3 × 4 = gives 20, not 14.
        calculate(calculator);
        calculator.operation = operation;
    }

    public static void onFirstViewClick(DialogCalculator calculator, View view) { digit(calculator, "0"); }

    public static void onSecondViewClick(DialogCalculator calculator, View view) { digit(calculator, "1"); }

    public static void onThirdViewClick(DialogCalculator calculator, View view) { digit(calculator, "2"); }

    public static void onFourthViewClick(DialogCalculator calculator, View view) { digit(calculator, "3"); }

    public static void onFifthViewClick(DialogCalculator calculator, View view) { digit(calculator, "4"); }

    public static void onSixthViewClick(DialogCalculator calculator, View view) { digit(calculator, "5"); }

    public static void onSeventhViewClick(DialogCalculator calculator, View view) { digit(calculator, "6"); }

    public static void onEighthViewClick(DialogCalculator calculator, View view) { digit(calculator, "7"); }

    public static void onNinthViewClick(DialogCalculator calculator, View view) { digit(calculator, "8"); }

    public static void onTenthViewClick(DialogCalculator calculator, View view) { digit(calculator, "9"); }

    // decimal point
    public static void onEleventhViewClick(DialogCalculator calculator, View view) {
        // A point already in the number is ignored. On an empty number the key types "0." so the
        // text stays parseable.
        if (!calculator.input.contains(".")) digit(calculator, calculator.input.isEmpty() ? "0." : ".");
    }

    public static void onTwelfthViewClick(DialogCalculator calculator, View view) { operate(calculator, '+'); }

    public static void onThirteenthViewClick(DialogCalculator calculator, View view) { operate(calculator, '-'); }

    public static void onFourteenthViewClick(DialogCalculator calculator, View view) { operate(calculator, '×'); }

    public static void onFifteenthViewClick(DialogCalculator calculator, View view) { operate(calculator, '÷'); }

    // equals
    public static void onSixteenthViewClick(DialogCalculator calculator, View view) { calculate(calculator); }

    // clear
    public static void onSeventeenthViewClick(DialogCalculator calculator, View view) {
        calculator.input = "";
        calculator.operation = ' ';
        // Unlike equals, clear also sets result back to zero.
        calculator.result = 0;
    }

    // delete the last digit typed
    public static void onEighteenthViewClick(DialogCalculator calculator, View view) {
        if (!calculator.input.isEmpty()) {
            // Only the typed number shrinks; result and the pending operator are untouched. On an
            // empty number the key does nothing.
            calculator.input = calculator.input.substring(0, calculator.input.length() - 1);
        }
    }

    // percent: the number typed, divided by 100
    public static void onNineteenthViewClick(DialogCalculator calculator, View view) {
        if (!calculator.input.isEmpty()) {
            // The quotient goes back into input as text, so it can be operated on like typed
            // digits: 5 becomes 0.05. toPlainString keeps it free of exponent notation, so 0.01
            // gives 0.00010 rather than 1.0E-4.
            calculator.input = BigDecimal.valueOf(Double.parseDouble(calculator.input) / 100).toPlainString();
        }
    }

    // ok: the result goes to the amount and the calculator closes
    public static void onTwentiethViewClick(DialogCalculator calculator, View view) {
        calculate(calculator);
        // stripTrailingZeros drops the .0 that a double prints with, and toPlainString undoes the
        // exponent that stripping can leave: 15.0 is written as 15, and 100.0 becomes 1E+2 after
        // stripping but is written as 100.
        calculator.amount.setText(BigDecimal.valueOf(calculator.result).stripTrailingZeros().toPlainString());
        calculator.dismiss();
    }

    // cancel
    public static void onTwentyFirstViewClick(DialogCalculator calculator, View view) {
        // Cancel leaves the amount's view as it was.
        calculator.dismiss();
    }
}
