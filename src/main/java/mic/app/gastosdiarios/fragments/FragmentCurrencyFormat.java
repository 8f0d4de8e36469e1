/*
 * Reads each account's ISO code and symbol, joins them as "CODE symbol" and lists each distinct
 * pair once. The list view is kept so that onCurrencyAdded can fill it again.
 */
package mic.app.gastosdiarios.fragments;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;
import java.util.Set;

import mic.app.gastosdiarios.files.Database;
import mic.app.gastosdiarios.utils.Functions;

/**
 * The currencies of the accounts ("ISO symbol"); the one clicked gives the symbol amounts show.
 */
public class FragmentCurrencyFormat extends Fragment {

    /**
     * Stays null until updateCurrencyList first runs, so an earlier onCurrencyAdded does nothing.
     */
    private ListView listCurrencies;

    public static void onListItemClick(FragmentCurrencyFormat fragment, AdapterView<?> parent, View view, int position, long id) {
        // A limit of 2 cuts at the first space only, so "CHF Fr. x" stores "Fr. x". An item with
        // no space stores an empty symbol.
        String[] currency = parent.getItemAtPosition(position).toString().split(" ", 2);
        new Functions(parent.getContext()).getSharedPreferences().edit()
                .putString("currency_symbol", currency.length > 1 ? currency[1] : "").apply();
    }

    public static void updateCurrencyList(FragmentCurrencyFormat fragment, ListView listView) {
        // The LinkedHashSet drops repeated pairs and keeps the query's ISO order: two EUR accounts
        // with € give one "EUR €" row.
        Set<String> currencies = new LinkedHashSet<>();
        try (Cursor cursor = new Database(listView.getContext()).getCursorWhere("table_accounts", "iso_code, symbol", "", "iso_code")) {
            while (cursor.moveToNext()) currencies.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, currencies.toArray(new String[0])));
        fragment.listCurrencies = listView;
    }

    // a currency was added: the list shown is read again
    public static void onCurrencyAdded(FragmentCurrencyFormat fragment) {
        if (fragment.listCurrencies != null) updateCurrencyList(fragment, fragment.listCurrencies);
    }
}
