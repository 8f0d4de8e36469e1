/*
 * Turns amounts into display strings using settings from the "store_values" preferences: decimal
 * count, separator style, which side the sign goes on, and whether the symbol and ISO code are
 * shown. The constructor reads the two visibility flags once. When either flag is set, it also
 * loads the symbol and ISO code of the selected account from the Database. Both format overloads
 * round through cleanMinus, so an amount that rounds to zero never shows a minus sign. setIsoCode
 * lets a caller switch currency later, and the symbol follows it.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import mic.app.gastosdiarios.files.Database;

public class Currency {

    /**
     * These are the values stored under "currency_gravity". Left is also the default when the
     * preference is missing.
     */
    private static final int GRAVITY_LEFT = 0;
    private static final int GRAVITY_RIGHT = 1;

    /**
     * Both stay empty unless the constructor finds a selected account or setIsoCode is called.
     * getSymbol and getIsoCode then fall back to other sources.
     */
    private String isoCode = "";
    private String symbol = "";

    /**
     * Being final and read only in the constructor, a later change to these preferences takes
     * effect only in a new Currency instance.
     */
    private final boolean isVisibleSymbol;
    private final boolean isVisibleIsoCode;

    private final SharedPreferences preferences;
    private final Database database;

    public Currency(Context context) {

        database = new Database(context);
        preferences = context.getSharedPreferences("store_values", Context.MODE_PRIVATE);

        isVisibleSymbol = preferences.getBoolean("symbol_visible", false);
        isVisibleIsoCode = preferences.getBoolean("iso_code_visible", false);

        // Cancel getting symbol and isoCode, currency is hidden
        if(!isVisibleIsoCode && !isVisibleSymbol) {
            return;
        }

        // Read symbol and ISO code of the selected account
        Cursor cursor = database.getCursorWhere("table_accounts", "*", "selected=1", "");
        // Only the first row with selected=1 is used. If there is none, symbol and isoCode stay
        // empty, and the cursor is still closed below.
        if(cursor.moveToFirst()) {

            String account = database.getString(cursor, "account");
            symbol = database.getSymbolFromAccount(account);
            isoCode = database.getISOCodeFromAccount(account);
            Log.i("CURRENCY_FORMAT", isoCode + " " + symbol);
        }

        // Close cursor
        cursor.close();
    }

    /**
     * Gives decimals+1 zeros, e.g. 2 gives "000". This is one more than needed, but format later
     * calls setMaximumFractionDigits(decimals), which also lowers the minimum to that number, so 2
     * still prints two places.
     */
    private String getDecimals(int decimals) {

        StringBuilder stringBuilder = new StringBuilder();

        for (int i=0; i<=decimals; i++)
        {
            stringBuilder.append("0");
        }

        // Case decimal quantity is zero, only plus 1 decimal
        if(decimals == 0)
        {
            // For zero it gives "00" rather than "0". The pattern becomes "#,##0.00", and
            // setMaximumFractionDigits(0) then removes the decimals entirely.
            stringBuilder = new StringBuilder("00");
        }

        return stringBuilder.toString();
    }

    /**
     * Falls back to the "currency_symbol" preference, which may itself be empty, when no account
     * symbol was loaded.
     */
    private String getSymbol() {

        if(symbol == null || symbol.isEmpty()) {
            return preferences.getString("currency_symbol", "");
        }
        
        return symbol;
    }

    /**
     * Falls back to the database's own ISO code when none was loaded or set.
     */
    public String getIsoCode()
    {
        if(isoCode == null || isoCode.isEmpty()) {
            return database.getISOCode();
        }

        return isoCode;
    }

    /**
     * Each value of decimals from 0 to 6 rounds to that many places; anything else keeps "#.##".
     * The '.' separator is fixed so Double.parseDouble in cleanMinus can read the result under any
     * locale.
     */
    public String roundDouble(double valor) {

        String pattern = "#.##";
        int decimals = preferences.getInt("decimals_number", 2);

        switch(decimals) {
            case 0:
                // without decimals

                pattern = "#";
                break;
            case 1:
                // one decimal

                pattern = "#.#";
                break;
            case 2:
                // two decimals

                break;
            case 3:
                // three decimals

                pattern = "#.###";
                break;
            case 4:
                // four decimals

                pattern = "#.####";
                break;
            case 5:
                // five decimals

                pattern = "#.#####";
                break;
            case 6:
                // six decimals

                pattern = "#.######";
                break;
        }

        // DecimalFormat rounds half-even by default, and "#" drops trailing zeros: with 2
        // decimals, 3.14159 gives "3.14" and 2.5 stays "2.5".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');

        DecimalFormat df = new DecimalFormat(pattern, symbols);

        return df.format(valor);
    }

    /**
     * Returns the input unchanged unless it rounds to zero. In that case it returns positive zero,
     * so a negative zero can't reach the formatter. If parsing fails, the error is logged and the
     * input is returned as is.
     */
    public double cleanMinus(double valor) {

        double resul = valor;
        String str;

        try {
            str = roundDouble(valor);
            double number = Double.parseDouble(str);
            // A tiny negative such as -0.001 formats as "-0" and parses to -0.0, which still
            // compares equal to 0, so this branch catches it.
            if(number == 0) {
                str = str.replace("-", "");      // str =>  "-0.00" a "0.00"
                number = Double.parseDouble(str);
                resul = number;
            }
        } catch (NumberFormatException e) {
            Log.e("ERROR", "error: " +e.getMessage());
        }

        return resul;
    }

    /**
     * Unlike the one-argument overload, this always adds the given isoCode, whatever the ISO
     * visibility flag says. The symbol is used only when the symbol flag is set.
     */
    public String format(double valor, String isoCode, String symbol) {

        int gravedad, decimals, formato;

        decimals = preferences.getInt("decimals_number", 2);
        formato = preferences.getInt("currency_format", 0);
        gravedad = preferences.getInt("currency_gravity", GRAVITY_LEFT);

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

        String patron = "#,##0."; // default format
        char coma = ',';
        char punto = '.';

        // Format 1 swaps the separators, so 1234.5 with 2 decimals prints "1.234,50" instead of
        // "1,234.50".
        if(formato == 1) {
            // cambia la coma por punto
            coma = '.';
            punto = ',';
        }

        patron += getDecimals(decimals);

        if(isVisibleSymbol) {

            decimalFormatSymbols.setCurrencySymbol(symbol);

            // varía el formato de acuerdo al simbolo a la izquierda o derecha
            if(gravedad == GRAVITY_LEFT) {
                patron = "\u00A4 #,##0." + getDecimals(decimals);
            }
            else {
                patron = "#,##0." + getDecimals(decimals) + " \u00A4";
            }
        }

        decimalFormatSymbols.setGroupingSeparator(coma);
        // from Android 14 a pattern with the currency sign groups with its own separator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) decimalFormatSymbols.setMonetaryGroupingSeparator(coma);
        decimalFormatSymbols.setDecimalSeparator(punto);
        decimalFormatSymbols.setMonetaryDecimalSeparator(punto);

        DecimalFormat df = new DecimalFormat(patron, decimalFormatSymbols);
        // With 2 decimals, the symbol on the left, "$" and "USD", 1234.5 prints "USD $ 1,234.50".
        df.setMaximumFractionDigits(decimals);

        if(gravedad == GRAVITY_RIGHT) {

            return df.format(cleanMinus(valor)) + " " + isoCode;
        }

        return isoCode + " " + df.format(cleanMinus(valor));
    }

    /**
     * Uses the loaded or fallback symbol and code. The ISO code is added only when its visibility
     * flag is set, on the side the gravity setting picks.
     */
    public String format(double valor) {

        int gravedad, decimals, formato;

        decimals = preferences.getInt("decimals_number", 2);
        formato = preferences.getInt("currency_format", 0);
        gravedad = preferences.getInt("currency_gravity", GRAVITY_LEFT);

        String symbol = getSymbol();
        String isoCode = getIsoCode();

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

        String patron = "#,##0."; // default format

        char coma = ',';
        char punto = '.';

        if(formato == 1) {
            // cambia la coma por punto
            coma = '.';
            punto = ',';
        }

        patron += getDecimals(decimals);

        if(isVisibleSymbol) {

            decimalFormatSymbols.setCurrencySymbol(symbol);

            // varía el formato de acuerdo al simbolo a la izquierda o derecha
            if(gravedad == GRAVITY_LEFT) {
                patron = "\u00A4 #,##0." + getDecimals(decimals);
            }
            else {
                patron = "#,##0." + getDecimals(decimals) + " \u00A4";
            }
        }

        decimalFormatSymbols.setGroupingSeparator(coma);
        // from Android 14 a pattern with the currency sign groups with its own separator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) decimalFormatSymbols.setMonetaryGroupingSeparator(coma);
        decimalFormatSymbols.setDecimalSeparator(punto);
        decimalFormatSymbols.setMonetaryDecimalSeparator(punto);

        DecimalFormat df = new DecimalFormat(patron, decimalFormatSymbols);
        df.setMaximumFractionDigits(decimals);

        // This is returned only when the ISO code is hidden. The branches below rebuild the same
        // string with the code added.
        String formatted = df.format(cleanMinus(valor));

        if(gravedad == GRAVITY_RIGHT && isVisibleIsoCode) {
                return df.format(cleanMinus(valor)) + " " + isoCode;
        }
        else if(isVisibleIsoCode) {
                return isoCode + " " + df.format(cleanMinus(valor));
        }

        return formatted;
    }

    /**
     * Also looks up the matching symbol, so the two stay consistent for later format calls.
     */
    public void setIsoCode(String iso) {
        isoCode = iso;
        setSymbol(database.getSymbolFromIsoCode(iso));
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Matches the constructor's early-return condition, so when this is true, no account data was
     * loaded.
     */
    public boolean isCurrencyHidden() {
        return !isVisibleIsoCode && !isVisibleSymbol;
    }
}
