/*
 * Routes a click on a DialogCalculator view to one of that dialog's static handlers, picked by an
 * integer code fixed when the listener is built. Codes 0 to 19 select the first through twentieth
 * handler, and any other value, negative or above 19, reaches the twenty-first. Each handler
 * receives the same dialog instance and the clicked view, so the listener itself holds no state
 * beyond that pair and just forwards the click.
 */
package app.listeners;

import android.view.View;

import mic.app.gastosdiarios.dialogs.DialogCalculator;

// Clase Java que contiene los clicks de la clase Java DialogCalculator, elegidos según el tipo
public final class CalculatorClickListener implements View.OnClickListener {

    /**
     * The dialog passed unchanged to every handler; nothing here checks it for null.
     */
    public final DialogCalculator calculator;
    public final int type;

    public CalculatorClickListener(DialogCalculator calculator, int type) {
        this.type = type;
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        // Code n calls the (n+1)th handler, for example type 4 calls onFifthViewClick, so
        // renumbering a case silently moves that view's click to another handler.
        switch (type) {
            case 0:
                DialogCalculator.onFirstViewClick(calculator, view);
                break;
            case 1:
                DialogCalculator.onSecondViewClick(calculator, view);
                break;
            case 2:
                DialogCalculator.onThirdViewClick(calculator, view);
                break;
            case 3:
                DialogCalculator.onFourthViewClick(calculator, view);
                break;
            case 4:
                DialogCalculator.onFifthViewClick(calculator, view);
                break;
            case 5:
                DialogCalculator.onSixthViewClick(calculator, view);
                break;
            case 6:
                DialogCalculator.onSeventhViewClick(calculator, view);
                break;
            case 7:
                DialogCalculator.onEighthViewClick(calculator, view);
                break;
            case 8:
                DialogCalculator.onNinthViewClick(calculator, view);
                break;
            case 9:
                DialogCalculator.onTenthViewClick(calculator, view);
                break;
            case 10:
                DialogCalculator.onEleventhViewClick(calculator, view);
                break;
            case 11:
                DialogCalculator.onTwelfthViewClick(calculator, view);
                break;
            case 12:
                DialogCalculator.onThirteenthViewClick(calculator, view);
                break;
            case 13:
                DialogCalculator.onFourteenthViewClick(calculator, view);
                break;
            case 14:
                DialogCalculator.onFifteenthViewClick(calculator, view);
                break;
            case 15:
                DialogCalculator.onSixteenthViewClick(calculator, view);
                break;
            case 16:
                DialogCalculator.onSeventeenthViewClick(calculator, view);
                break;
            case 17:
                DialogCalculator.onEighteenthViewClick(calculator, view);
                break;
            case 18:
                DialogCalculator.onNineteenthViewClick(calculator, view);
                break;
            case 19:
                DialogCalculator.onTwentiethViewClick(calculator, view);
                break;
            // Catches 20 and every value outside 0 to 19, so a mistyped code still runs the
            // twenty-first handler instead of failing.
            default:
                DialogCalculator.onTwentyFirstViewClick(calculator, view);
                break;

        }
    }
}
