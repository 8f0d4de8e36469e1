/*
 * Forwards clicks on DialogCalendar views to one of five static handlers of that dialog, chosen by
 * the code given at construction, passing the same dialog and the clicked view.
 */
package app.listeners;

import android.view.View;

import mic.app.gastosdiarios.dialogs.DialogCalendar;

// Clase Java que contiene los clicks de la clase DialogCalendar, elegidos según el tipo
public final class CalendarClickListener implements View.OnClickListener {

    public final DialogCalendar calendar;
    public final int type;

    public CalendarClickListener(DialogCalendar calendar, int type) {
        this.type = type;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                DialogCalendar.onFirstViewClick(calendar, view);
                break;
            case 1:
                DialogCalendar.onSecondViewClick(calendar, view);
                break;
            case 2:
                DialogCalendar.onThirdViewClick(calendar, view);
                break;
            case 3:
                DialogCalendar.onFourthViewClick(calendar, view);
                break;
            // Code 4 and any value outside 0 to 3, negative ones included, reach onFifthViewClick.
            default:
                DialogCalendar.onFifthViewClick(calendar, view);
                break;
        }
    }
}
