/*
 * Fills an empty movements table with a fixed set of income, expense and budget rows, then reports
 * the outcome with a toast. The rows cover the current month and the two previous years.
 * executeOnBackground opens a progress dialog and hands a FillDatabaseTask built with 1 to a
 * single background thread. populateDatabase writes every row through writeMovement and then posts
 * a FillDatabaseTask built with 0 to the main looper. The static populate and notifyFinished
 * methods are the only public routes to populateDatabase and showResult, and the shared state (db
 * handle, finish flag, progress dialog) ties their order together.
 */
package mic.app.gastosdiarios.files;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.utils.Functions;

public class FillDatabase {

    private static final String TAG = "FILL_DATABASE";

    /**
     * Read by showResult to choose the toast: true whenever populateDatabase found the movements
     * table empty, false when it found existing rows and wrote nothing.
     */
    private boolean finish;
    private final Context context;
    /**
     * time is read once in the constructor, so every movement written by one instance carries the
     * same time text; income is the category of every "+" row.
     */
    private final String time, income, accountCash, accountCard, accountSavings;
    /**
     * Stays null until populateDatabase finds the movements table empty; writeMovement inserts
     * through it, so it may only run after that assignment.
     */
    private SQLiteDatabase db;
    private final Functions functions;
    /**
     * Created in executeOnBackground and dismissed in showResult, so showResult must not run
     * before executeOnBackground or the dismiss call has no dialog to act on.
     */
    private ProgressDialog progressDialog;
    private final Database database;

    /**
     * Expense category names in resource order; the writers index it from 0 up to 8, so the array
     * needs at least nine entries or get throws IndexOutOfBoundsException, which populateDatabase
     * does not catch.
     */
    private final List<String> listExpenses;

    /**
     * Reads the account and category names from resources and calls createCategories for the card
     * and savings account names; the cash account gets no such call here. This runs on
     * construction, whether or not the movements table later turns out to be empty.
     */
    public FillDatabase(Context context) {
        this.context = context;
        this.functions = new Functions(context);
        this.database = new Database(context);

        accountCash = context.getString(R.string.cash);
        accountCard = context.getString(R.string.account_name_01);
        accountSavings = context.getString(R.string.account_name_02);

        time = functions.getTime();
        income = context.getString(R.string.sales);
        listExpenses = functions.getListFromResource(R.array.categories_expense);

        database.createCategories(accountCard);
        database.createCategories(accountSavings);
    }

    /**
     * Writes three budgets on the cash account for the expense categories at resource positions 2,
     * 3 and 7, with amounts 1400, 1200 and 850. Called only from populateDatabase, inside the
     * empty-table branch, so budgets are never added to a table that already has movements.
     */
    private void createBudgets() {

        String expenseName = functions.getElementFromResource(2, R.array.categories_expense);
        database.writeBudget(0, accountCash, expenseName, 3, 0.0,
                1400, "", "", false);

        expenseName = functions.getElementFromResource(3, R.array.categories_expense);
        database.writeBudget(0, accountCash, expenseName, 4, 0.0,
                1200, "", "", false);

        expenseName = functions.getElementFromResource(7, R.array.categories_expense);
        database.writeBudget(0, accountCash, expenseName, 4, 0.0,
                850, "", "", false);
    }

    /**
     * Returns the text of a randomly chosen R.string resource, found by reflection over the
     * generated resource class, to fill the detail column of each movement.
     */
    @SuppressWarnings("rawtypes")
    private String getDetailRandom() {
        Class resources = R.string.class;
        Field[] resIds = resources.getFields();

        Random rnd = new Random();
        // nextInt(length - 1) yields 0 to length - 2; with 10 fields the index is 0 to 8, so the
        // last field in the array is never picked.
        int rndInteger = rnd.nextInt(resIds.length - 1);

        try {

            // For a static field the object passed to getInt is ignored, so handing it the Class
            // object works; the int read is the resource id that getString turns into text.
            return context.getString(resIds[rndInteger].getInt(resources));

        } catch (final IllegalAccessException e) {

            Log.i(TAG, "error: " + e.getMessage());
            // An empty detail is returned instead of propagating the error, so the movement is
            // still inserted.
            return "";

        }
    }

    /**
     * Splits the dd/mm/yyyy text with the Functions helpers and asks a strict Calendar to build
     * that day; a date that does not exist returns false, and writeMovement then skips the row.
     */
    private boolean isValid(String dateText) {

        int year = functions.getYearInteger(dateText);
        int month = functions.getMonthInteger(dateText);
        int i_day = functions.getDayInteger(dateText);

        // a non-lenient calendar throws on impossible dates
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setLenient(false);

            // Calendar months count from 0, so month text "02" becomes 1, which Calendar treats as
            // February.
            calendar.set(year, (month - 1), i_day);
            // set only stores the fields; getTime forces the strict check. Example: day 30 with
            // month 02 throws here and the method returns false, so the day-30 rows of the monthly
            // writers are dropped in February, and day 29 survives only in a leap year.
            calendar.getTime();

            return true;

        } catch (final Exception e) {

            // The rejected date is logged in day/month/year order and the row is dropped without
            // any other signal.
            Log.i(TAG, "date: " + i_day + '/' + (month) + '/' + year);
            return false;

        }
    }

    /**
     * Picks the success or the attention toast from finish, then closes the progress dialog;
     * Android toasts and dialogs belong on the main thread, so this should run there.
     */
    private void showResult() {
        if (finish)
            functions.toast(R.string.message_toast_01);
        else
            functions.toast(R.string.message_attention_20);

        progressDialog.dismiss();
    }

    @SuppressWarnings("ConstantConditions")
    private void populateDatabase() {

        // Rows are written only when the movements table is empty, so a second run adds nothing
        // and just sets finish to false.
        boolean execute = false;

        if (database.isTableEmpty("table_movements")) {

            // The writable handle is opened only in this branch; every writeMovement call below
            // depends on it being set.
            db = database.getWritableDatabase();
            execute = true;

        }

        String currentDate;
        String currentMonth;
        int currentYear;

        if (execute) {

            currentDate = functions.getDate();
            // Takes characters 3 and 4 of the date text, the month in dd/mm/yyyy form, matching
            // the "dd/mm/yyyy" strings the writers below build.
            currentMonth = currentDate.substring(3, 5); // mm

            try {

                // Budgets
                createBudgets();

                // a large card expense dated today
                writeMovement(accountCard,
                        listExpenses.get(8), "45000", "-", functions.getDate(), time);

                // Year of today's date as a number, so that earlier years can be reached by
                // subtraction.
                currentYear = functions.getYearInteger(functions.getDate());

                // The current month gets fixed incomes and expenses on days 01 to 30; with Y the
                // current year, the calls below add trend rows for Y-1 and whole-year incomes and
                // expenses for both Y-1 and Y-2.
                setMonthIncomes(currentMonth, String.valueOf(currentYear));
                setMonthExpenses(currentMonth, String.valueOf(currentYear));

                // Last years
                setTrends(String.valueOf((currentYear - 1)));
                setYearIncomes(String.valueOf((currentYear - 1)));
                setYearExpenses(String.valueOf((currentYear - 1)));
                setYearIncomes(String.valueOf((currentYear - 2)));
                setYearExpenses(String.valueOf((currentYear - 2)));

            } catch (final NumberFormatException e) {

                // Only NumberFormatException is caught; rows inserted before it was thrown stay in
                // the table because each insert stands alone.
                Log.i(TAG, "error: " + e.getMessage());

            }

            // Set after the try block whether or not the catch block ran.
            finish = true;

        } else {

            finish = false;

        }

        // This method runs off the main thread when started from executeOnBackground, so the
        // follow-up task is posted to the main looper, where Android toasts and dialogs are
        // handled.
        new Handler(Looper.getMainLooper())
                .post(new FillDatabaseTask(this, 0));

    }

    /**
     * Writes two passes of expense rows for days 01 to 30 of the given month on the cash and card
     * accounts, then six savings-account rows on days 25 to 30. Days beyond the month's length
     * fail isValid and are dropped; for example, day 30 disappears in February, while April keeps
     * all thirty days.
     */
    private void setMonthExpenses(String currentMonth, String currentYear) {

        // Dates are built as "dd/" + month + "/" + year, so currentMonth must already be two
        // digits for the text to match the dd/mm/yyyy form isValid parses.
        writeMovement(accountCash,
                listExpenses.get(2), "50", "-", "01/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "150", "-", "02/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "500", "-", "03/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "250", "-", "04/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "50", "-", "05/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(3), "500", "-", "06/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "50", "-", "07/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "150", "-", "08/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(3), "550", "-", "09/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(2), "500", "-", "10/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "543", "-", "11/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "150", "-", "12/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "450", "-", "13/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(1), "10", "-", "14/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "150", "-", "15/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "250", "-", "16/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "990", "-", "17/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "650", "-", "18/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(3), "150", "-", "19/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "350", "-", "20/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(2), "250", "-", "21/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(3), "750", "-", "22/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(2), "150", "-", "23/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "550", "-", "24/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(2), "350", "-", "25/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "789", "-", "26/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(3), "450", "-", "27/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "350", "-", "28/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(2), "250", "-", "29/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "567", "-", "30/" + currentMonth + '/' + currentYear, time);
        // Second pass over days 01 to 30, leaning on the categories at indexes 5, 6 and 7, which
        // the first pass uses less.
        writeMovement(accountCash,
                listExpenses.get(0), "50", "-", "01/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "950", "-", "02/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(6), "500", "-", "03/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(7), "250", "-", "04/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "550", "-", "05/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "500", "-", "06/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(6), "50", "-", "07/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(7), "150", "-", "08/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(4), "250", "-", "09/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "900", "-", "10/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(6), "150", "-", "11/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "150", "-", "12/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(4), "420", "-", "13/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "950", "-", "14/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "150", "-", "15/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(7), "250", "-", "16/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "1500", "-", "17/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "990", "-", "18/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(0), "150", "-", "19/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(7), "350", "-", "20/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(5), "2500", "-", "21/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(1), "10", "-", "22/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(6), "150", "-", "23/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(7), "550", "-", "24/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(4), "630", "-", "25/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(0), "150", "-", "26/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(6), "450", "-", "27/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(7), "350", "-", "28/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCard,
                listExpenses.get(5), "2500", "-", "29/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                listExpenses.get(1), "15", "-", "30/" + currentMonth + '/' + currentYear, time);


        // Savings rows carry two decimal places in the amount text, such as "350.25", since the
        // amount is stored exactly as given.
        writeMovement(accountSavings,
                listExpenses.get(2), "350.25", "-", "25/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountSavings,
                listExpenses.get(4), "1500.44", "-", "26/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountSavings,
                listExpenses.get(3), "450.17", "-", "27/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountSavings,
                listExpenses.get(2), "350.56", "-", "28/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountSavings,
                listExpenses.get(2), "677.99", "-", "29/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountSavings,
                listExpenses.get(4), "150.81", "-", "30/" + currentMonth + '/' + currentYear, time);

    }

    /**
     * Writes 46 "+" rows, all on the cash account with the sales category, over days 01 to 30;
     * several days get more than one row, for example three rows each on days 20, 21, 23 and 24.
     */
    private void setMonthIncomes(String currentMonth, String currentYear) {

        writeMovement(accountCash,
                income, "3800", "+", "01/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1700", "+", "01/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1200", "+", "02/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2500", "+", "03/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "3560", "+", "03/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "04/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1600", "+", "05/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "06/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2280", "+", "06/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "600", "+", "07/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1200", "+", "08/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "400", "+", "09/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1100", "+", "10/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "500", "+", "11/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "12/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "700", "+", "13/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2790", "+", "13/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1300", "+", "14/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "15/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1300", "+", "16/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "400", "+", "17/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2650", "+", "17/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "500", "+", "18/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "5750", "+", "18/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "600", "+", "19/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "8900", "+", "19/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "700", "+", "20/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "500", "+", "20/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "400", "+", "20/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "21/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2840", "+", "21/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1860", "+", "21/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1900", "+", "22/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "23/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1500", "+", "23/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "3400", "+", "23/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "900", "+", "24/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "4960", "+", "24/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "2780", "+", "24/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "600", "+", "25/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "6580", "+", "25/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "26/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "500", "+", "27/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1300", "+", "28/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "1200", "+", "29/" + currentMonth + '/' + currentYear, time);
        writeMovement(accountCash,
                income, "800", "+", "30/" + currentMonth + '/' + currentYear, time);
    }

    /**
     * Writes one cash row for each of the first three expense categories on the first day of every
     * month of the given year, 36 rows in all, giving each category a value per month.
     */
    private void setTrends(String year) {

        // trends
        String category1 = listExpenses.get(0);
        String category2 = listExpenses.get(1);
        String category3 = listExpenses.get(2);

        writeMovement(accountCash, category1, "1516", "-", "01/01/" + year, time);
        writeMovement(accountCash, category2, "3819", "-", "01/01/" + year, time);
        writeMovement(accountCash, category3, "3474", "-", "01/01/" + year, time);
        writeMovement(accountCash, category1, "623", "-", "01/02/" + year, time);
        writeMovement(accountCash, category2, "4450", "-", "01/02/" + year, time);
        writeMovement(accountCash, category3, "2739", "-", "01/02/" + year, time);
        writeMovement(accountCash, category1, "697", "-", "01/03/" + year, time);
        writeMovement(accountCash, category2, "5646", "-", "01/03/" + year, time);
        writeMovement(accountCash, category3, "5081", "-", "01/03/" + year, time);
        writeMovement(accountCash, category1, "1529", "-", "01/04/" + year, time);
        writeMovement(accountCash, category2, "6452", "-", "01/04/" + year, time);
        writeMovement(accountCash, category3, "3600", "-", "01/04/" + year, time);
        writeMovement(accountCash, category1, "554", "-", "01/05/" + year, time);
        writeMovement(accountCash, category2, "7702", "-", "01/05/" + year, time);
        writeMovement(accountCash, category3, "3821", "-", "01/05/" + year, time);
        writeMovement(accountCash, category1, "1005", "-", "01/06/" + year, time);
        writeMovement(accountCash, category2, "5875", "-", "01/06/" + year, time);
        writeMovement(accountCash, category3, "2700", "-", "01/06/" + year, time);
        writeMovement(accountCash, category1, "2738", "-", "01/07/" + year, time);
        writeMovement(accountCash, category2, "5289", "-", "01/07/" + year, time);
        writeMovement(accountCash, category3, "2780", "-", "01/07/" + year, time);
        writeMovement(accountCash, category1, "2318", "-", "01/08/" + year, time);
        writeMovement(accountCash, category2, "4989", "-", "01/08/" + year, time);
        writeMovement(accountCash, category3, "1981", "-", "01/08/" + year, time);
        writeMovement(accountCash, category1, "3183", "-", "01/09/" + year, time);
        writeMovement(accountCash, category2, "5550", "-", "01/09/" + year, time);
        writeMovement(accountCash, category3, "2504", "-", "01/09/" + year, time);
        writeMovement(accountCash, category1, "1233", "-", "01/10/" + year, time);
        writeMovement(accountCash, category2, "6912", "-", "01/10/" + year, time);
        writeMovement(accountCash, category3, "4332", "-", "01/10/" + year, time);
        writeMovement(accountCash, category1, "2760", "-", "01/11/" + year, time);
        writeMovement(accountCash, category2, "1878", "-", "01/11/" + year, time);
        writeMovement(accountCash, category3, "2002", "-", "01/11/" + year, time);
        writeMovement(accountCash, category1, "3875", "-", "01/12/" + year, time);
        writeMovement(accountCash, category2, "2760", "-", "01/12/" + year, time);
        writeMovement(accountCash, category3, "2360", "-", "01/12/" + year, time);
    }

    /**
     * Twelve cash rows for the category at index 5, one on the first day of each month of the
     * given year.
     */
    private void setYearExpenses(String year) {

        writeMovement(accountCash,
                listExpenses.get(5), "3000", "-", "01/01/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "1750", "-", "01/02/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "2800", "-", "01/03/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "1000", "-", "01/04/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "2300", "-", "01/05/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "7500", "-", "01/06/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "2800", "-", "01/07/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "3900", "-", "01/08/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "3000", "-", "01/09/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "2300", "-", "01/10/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "8700", "-", "01/11/" + year, time);
        writeMovement(accountCash,
                listExpenses.get(5), "4500", "-", "01/12/" + year, time);

    }

    /**
     * Twelve income rows, one on the first of each month, spread over the cash and savings
     * accounts, with the card account used only in November.
     */
    private void setYearIncomes(String year) {

        writeMovement(accountCash,
                income, "15000", "+", "01/01/" + year, time);
        writeMovement(accountSavings,
                income, "17500", "+", "01/02/" + year, time);
        writeMovement(accountSavings,
                income, "18000", "+", "01/03/" + year, time);
        writeMovement(accountCash,
                income, "16000", "+", "01/04/" + year, time);
        writeMovement(accountSavings,
                income, "13000", "+", "01/05/" + year, time);
        writeMovement(accountCash,
                income, "17000", "+", "01/06/" + year, time);
        writeMovement(accountSavings,
                income, "8000", "+", "01/07/" + year, time);
        writeMovement(accountSavings,
                income, "9000", "+", "01/08/" + year, time);
        writeMovement(accountCash,
                income, "14000", "+", "01/09/" + year, time);
        writeMovement(accountCash,
                income, "13000", "+", "01/10/" + year, time);
        writeMovement(accountCard,
                income, "25000", "+", "01/11/" + year, time);
        writeMovement(accountCash,
                income, "30000", "+", "01/12/" + year, time);

    }

    /**
     * Inserts one movement only when isValid accepts the date, otherwise drops it silently. Amount
     * and sign are stored as the given text, and the day, week, fortnight, month and year columns
     * are all derived from the same date through Functions.
     */
    private void writeMovement(String account, String category,
                               String amount, String sign, String date, String time) {

        if (isValid(date)) {
            // timeIdx comes from the shared time text and feeds the date index below, so rows
            // written on the same day also share this time part.
            String dateIdx, timeIdx = functions.getTimeIdx(time);

            // index to ordering movements by date-time asc or desc
            dateIdx = functions.getDateIdxRandom(date, timeIdx);

            ContentValues item = new ContentValues();

            item.put("account", account);
            item.put("category", category);
            item.put("amount", amount);
            item.put("sign", sign);
            item.put("time", time);
            item.put("date", date);
            item.put("date_idx", dateIdx);
            item.put("day", functions.getDayInteger(date));
            item.put("week", functions.getWeekInteger(date));
            item.put("fortnight", functions.getBiweekInteger(date));
            item.put("month", functions.getMonthInteger(date));
            item.put("year", functions.getYearInteger(date));
            // New rows start as not a transfer, not confirmed and not selected.
            item.put("transfer", false);
            item.put("confirmed", false);
            item.put("selected", false);

            // Each insert repeats the reflection scan in getDetailRandom, so every row gets its
            // own independently chosen detail.
            item.put("detail", getDetailRandom());

            // Inserts into the handle opened by populateDatabase; the row id that insert returns
            // is not used.
            db.insert("table_movements", null, item);

        }

    }

    /**
     * Shows a progress dialog that the user cannot cancel, then runs a FillDatabaseTask built with
     * 1 on a new single-thread executor; the dialog stays up until showResult dismisses it.
     */
    public void executeOnBackground() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.dialog_progress));
        progressDialog.setMessage(context.getString(R.string.message_progress_01));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FillDatabaseTask(this, 1));
        // shutdown accepts no further tasks but lets the submitted one run to completion, after
        // which the thread can end; it does not wait for the work.
        executor.shutdown();

    }

    // Public methods
    public static void populate(FillDatabase fillDatabase) {

        // Static route to populateDatabase for code holding an instance; it does database work,
        // which is why executeOnBackground sends it to a background thread.
        fillDatabase.populateDatabase();

    }

    public static void notifyFinished(FillDatabase fillDatabase) {

        // Static route to showResult; it needs the dialog created by executeOnBackground and
        // belongs on the main thread.
        fillDatabase.showResult();

    }

}
