package mic.app.gastosdiarios.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar: its buttons move the month shown, a day's text picks that date (dd/MM/yyyy).
 */
public class DialogCalendar extends Dialog {

    public interface OnUpdateDateListener {
        void onUpdateDate(String date);
    }

    /**
     * Starts at the current date. Only its month and year are shown and moved.
     */
    private final Calendar month = Calendar.getInstance();
    private final OnUpdateDateListener listener;

    public DialogCalendar(Context context, OnUpdateDateListener listener) {
        super(context);
        this.listener = listener;
    }

    // previous month
    public static void onFirstViewClick(DialogCalendar calendar, View view) {
        // Adding across a year boundary rolls the year, so January minus one month is December of
        // the previous year.
        calendar.month.add(Calendar.MONTH, -1);
    }

    // next month
    public static void onSecondViewClick(DialogCalendar calendar, View view) {
        calendar.month.add(Calendar.MONTH, 1);
    }

    // previous year
    public static void onThirdViewClick(DialogCalendar calendar, View view) {
        calendar.month.add(Calendar.YEAR, -1);
    }

    // next year
    public static void onFourthViewClick(DialogCalendar calendar, View view) {
        calendar.month.add(Calendar.YEAR, 1);
    }

    // close
    public static void onFifthViewClick(DialogCalendar calendar, View view) {
        calendar.dismiss();
    }

    // the day clicked, in the month shown, goes to the listener and the calendar closes
    public static void onTextViewClick(DialogCalendar calendar, TextView textDay, View view) {
        // Calendar.MONTH counts from 0, hence the +1. Day "7" with MONTH 2 gives "07/03/" followed
        // by the year. Locale.US keeps the digits ASCII. textDay must hold only the day number.
        calendar.listener.onUpdateDate(String.format(Locale.US, "%02d/%02d/%04d",
                Integer.parseInt(textDay.getText().toString()), calendar.month.get(Calendar.MONTH) + 1,
                calendar.month.get(Calendar.YEAR)));
        calendar.dismiss();
    }
}
