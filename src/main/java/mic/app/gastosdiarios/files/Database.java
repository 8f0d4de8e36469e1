/*
 * Creates four tables and seeds a new database with a cash account marked selected. Every account
 * is added through createAccount, which skips a name already present, so repeating
 * createCategories for one name adds nothing. The account lookups share one query that prefers the
 * selected account, then the lowest _id, and gives an empty string when nothing matches.
 */
package mic.app.gastosdiarios.files;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import mic.app.gastosdiarios.R;

/**
 * The app's database: movements, accounts with their currency, categories by account and
 * budgets. A new install holds the cash account, selected, with its categories.
 */
public class Database extends SQLiteOpenHelper {

    private static final String NAME = "database";
    /**
     * With onUpgrade empty, raising VERSION changes no tables on existing installs.
     */
    private static final int VERSION = 1;

    private final Context context;

    public Database(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite has no boolean type, so flags such as transfer, confirmed and selected are
        // INTEGER columns.
        db.execSQL("CREATE TABLE table_movements (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, "
                + "category TEXT, amount REAL, sign TEXT, time TEXT, date TEXT, date_idx TEXT, day INTEGER, "
                + "week INTEGER, fortnight INTEGER, month INTEGER, year INTEGER, transfer INTEGER, "
                + "confirmed INTEGER, selected INTEGER, detail TEXT)");
        db.execSQL("CREATE TABLE table_accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, "
                + "selected INTEGER, symbol TEXT, iso_code TEXT)");
        db.execSQL("CREATE TABLE table_categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, "
                + "category TEXT, sign TEXT)");
        db.execSQL("CREATE TABLE table_budgets (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                + "account TEXT, category TEXT, period INTEGER, spent REAL, budget REAL, date_from TEXT, "
                + "date_to TEXT, notified INTEGER)");

        // The db passed in is used because getWritableDatabase cannot be called while the helper
        // is still creating the database.
        createAccount(db, context.getString(R.string.cash), 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the account, not selected, with the expense categories and the income category, unless
     * it already exists.
     */
    public void createCategories(String account) {
        // The account is written with selected 0, so the account already selected stays selected.
        createAccount(getWritableDatabase(), account, 0);
    }

    // The currency of a new account is the one of the device's country, when it has one
    private void createAccount(SQLiteDatabase db, String account, int selected) {
        // The name is bound as an argument and must match exactly; a duplicate returns before any
        // row, categories included, is written.
        if (DatabaseUtils.queryNumEntries(db, "table_accounts", "account=?", new String[]{account}) > 0)
            return;

        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("selected", selected);
        try {
            // Currency.getInstance throws IllegalArgumentException when the locale has no
            // supported country code, as with a language-only locale; both columns are then stored
            // empty.
            java.util.Currency currency = java.util.Currency.getInstance(Locale.getDefault());
            values.put("symbol", currency.getSymbol());
            values.put("iso_code", currency.getCurrencyCode());
        } catch (IllegalArgumentException e) {
            values.put("symbol", "");
            values.put("iso_code", "");
        }
        db.insert("table_accounts", null, values);

        // Each string in the expense array becomes a "-" category, then one "+" category follows,
        // so an array of 10 gives 11 categories.
        for (String category : context.getResources().getStringArray(R.array.categories_expense))
            insertCategory(db, account, category, "-");
        insertCategory(db, account, context.getString(R.string.sales), "+");
    }

    private void insertCategory(SQLiteDatabase db, String account, String category, String sign) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("category", category);
        values.put("sign", sign);
        db.insert("table_categories", null, values);
    }

    public void writeBudget(int type, String account, String category, int period, double spent,
                            double budget, String dateFrom, String dateTo, boolean notified) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("account", account);
        values.put("category", category);
        values.put("period", period);
        values.put("spent", spent);
        values.put("budget", budget);
        values.put("date_from", dateFrom);
        values.put("date_to", dateTo);
        // SQLite keeps the boolean as 1 or 0.
        values.put("notified", notified);
        getWritableDatabase().insert("table_budgets", null, values);
    }

    public boolean isTableEmpty(String table) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) == 0;
    }

    /**
     * where and order are SQL text; an empty one is left out.
     */
    public Cursor getCursorWhere(String table, String columns, String where, String order) {
        // columns is one array element, so a list such as "iso_code, symbol" passes through as a
        // single select text. The where text gets no bound arguments.
        return getReadableDatabase().query(table, new String[]{columns}, where, null, null, null, order);
    }

    public String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow raises IllegalArgumentException for a column missing from the
        // cursor.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public String getSymbolFromAccount(String account) {
        return getAccountValue("symbol", "account=?", account);
    }

    public String getISOCodeFromAccount(String account) {
        return getAccountValue("iso_code", "account=?", account);
    }

    /**
     * The ISO code of the selected account, else of the first one.
     */
    public String getISOCode() {
        return getAccountValue("iso_code", null, null);
    }

    // The symbol an account holds for this ISO code
    public String getSymbolFromIsoCode(String isoCode) {
        // For example, with accounts 2 and 5 both holding "EUR" and neither selected, account 2's
        // symbol is returned.
        return getAccountValue("symbol", "iso_code=?", isoCode);
    }

    // "" when no account matches
    private String getAccountValue(String column, String where, String value) {
        // ORDER BY selected DESC, _id with LIMIT 1 returns one row. A null where scans every
        // account.
        try (Cursor cursor = getReadableDatabase().query("table_accounts", new String[]{column}, where,
                value == null ? null : new String[]{value}, null, null, "selected DESC, _id", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
