package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import mic.app.gastosdiarios.files.Database;

// Funciones generales de la aplicación
public class Functions {

    // the separate package that holds a licence bought outside Google Play
    private static final String PACKAGE_LICENSE = "mic.app.gastosdiarios.license";

    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    /**
     * The app's preferences file, "store_values", shared by every screen (Currency reads it by name).
     */
    public SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE keeps the file to this app. Every Functions instance opens the same file.
        return context.getSharedPreferences("store_values", Context.MODE_PRIVATE);
    }

    public void toast(int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    public boolean isTabletLandscape() {
        Configuration configuration = context.getResources().getConfiguration();
        // 600 dp of smallest width marks a tablet. A phone turned to landscape still gives false.
        return configuration.smallestScreenWidthDp >= 600
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean existPackageLicence() {
        try {
            // Flags 0 only checks that the package exists. NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(PACKAGE_LICENSE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The licence package is valid only when it is signed with the same key as the app.
     */
    public boolean isValidLicense() {
        PackageManager packageManager = context.getPackageManager();
        // Gives SIGNATURE_MATCH only when both packages are installed and their signing
        // certificates agree. A missing licence package never matches.
        return packageManager.checkSignatures(context.getPackageName(), PACKAGE_LICENSE)
                == PackageManager.SIGNATURE_MATCH;
    }

    public List<String> getListFromResource(int arrayRes) {
        // Copied into an ArrayList because Arrays.asList is fixed-size; this list can grow and
        // shrink.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(arrayRes)));
    }

    public String getElementFromResource(int index, int arrayRes) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(arrayRes)[index];
    }

    // 12.345 -> "12.35%"
    public String percentDouble(double value) {
        // The default locale picks the decimal separator, so Spanish gives "12,35%".
        return String.format(Locale.getDefault(), "%.2f%%", value);
    }

    // Dates are dd/MM/yyyy and times HH:mm
    public String getDate() {
        // Locale.US keeps the digits ASCII in any language. The substring parsers below depend on
        // these fixed positions.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    public String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    public int getDayInteger(String date) {
        // Characters 0-1 are the day, 3-4 the month and 6-9 the year. A day written without its
        // leading zero shifts every field.
        return Integer.parseInt(date.substring(0, 2));
    }

    public int getMonthInteger(String date) {
        return Integer.parseInt(date.substring(3, 5));
    }

    public int getYearInteger(String date) {
        return Integer.parseInt(date.substring(6, 10));
    }

    // Week of the year, counted in blocks of seven days from the 1st of January: 1 to 53
    public int getWeekInteger(String date) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based. The time of day left by getInstance does not change
        // DAY_OF_YEAR.
        calendar.set(getYearInteger(date), getMonthInteger(date) - 1, getDayInteger(date));
        // Day 8 of the year gives (8-1)/7+1 = 2, and day 366 gives 53.
        return (calendar.get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1;
    }

    // Fortnight of the year: days 1 to 15 of a month are its first fortnight, 1 to 24
    public int getBiweekInteger(String date) {
        // Day 16 of month 12 gives (12-1)*2 + 2 = 24.
        return (getMonthInteger(date) - 1) * 2 + (getDayInteger(date) <= 15 ? 1 : 2);
    }

    // "14:05" -> "1405"
    public String getTimeIdx(String time) {
        return time.replace(":", "");
    }

    /**
     * Sort key of a movement: yyyyMMdd, the time index and three random digits, so movements of
     * the same minute keep apart.
     */
    public String getDateIdxRandom(String date, String timeIdx) {
        // Reorders dd/MM/yyyy to yyyyMMdd so that string order follows date order. %03d pads 7 to
        // "007", keeping every key the same length.
        return date.substring(6, 10) + date.substring(3, 5) + date.substring(0, 2) + timeIdx
                + String.format(Locale.US, "%03d", new Random().nextInt(1000));
    }

    // Names of the selected accounts, comma separated
    public String getSelectedAccounts(Database database) {
        List<String> accounts = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws. Accounts come in _id order.
        try (Cursor cursor = database.getCursorWhere("table_accounts", "account", "selected=1", "_id")) {
            while (cursor.moveToNext()) accounts.add(database.getString(cursor, "account"));
        }
        // With no selected accounts the result is an empty string.
        return TextUtils.join(", ", accounts);
    }
}
