/*
 * Builds the shared report screen and leaves the data to subclasses. onCreateView inflates the
 * layout, creates the database, currency and adapter, then calls getCursorReport, setReport and
 * setListeners in that order. The cursor opened there stays open until onDestroyView closes it, so
 * a subclass can read it again later. showChart writes the chart type and title to the shared
 * preferences and then shows a full-screen dialog with a ViewGraphics.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.files.Database;
import mic.app.gastosdiarios.graphics.ViewGraphics;
import mic.app.gastosdiarios.utils.Currency;
import mic.app.gastosdiarios.utils.Functions;

/**
 * What the report screens share: the title, the chart button and the list of the report, read
 * from a cursor over the movements of the selected accounts that lives as long as the view.
 */
public abstract class FragmentReport extends Fragment {

    /**
     * SQL condition that each subclass adds after "WHERE ... AND"; it keeps only movements of
     * accounts whose selected flag is 1.
     */
    static final String SELECTED_ACCOUNTS = "account IN (SELECT account FROM table_accounts WHERE selected=1)";

    private final int titleRes;
    private final String typeGraph;
    Database database;
    Currency currency;
    Cursor cursor;
    ArrayAdapter<String> adapter;
    ListView listView;
    View buttonChart;

    FragmentReport(int titleRes, String typeGraph) {
        this.titleRes = titleRes;
        this.typeGraph = typeGraph;
    }

    /**
     * Called once per view, after database is set; it must return a cursor, because onDestroyView
     * closes it without a null check.
     */
    abstract Cursor getCursorReport();

    /**
     * May be called more than once on the same cursor, so it has to rewind the cursor itself.
     */
    abstract void setReport(Cursor cursor);

    abstract void setListeners();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ((TextView) view.findViewById(R.id.textTitle)).setText(titleRes);
        database = new Database(requireContext());
        currency = new Currency(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        listView = view.findViewById(R.id.listReport);
        listView.setAdapter(adapter);
        buttonChart = view.findViewById(R.id.buttonChart);
        // getCursorReport needs database and setReport fills adapter, so both are created before
        // these calls; setListeners needs buttonChart and the cursor.
        cursor = getCursorReport();
        setReport(cursor);
        setListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        cursor.close();
        super.onDestroyView();
    }

    // Full screen; ViewGraphics reads what it draws from the preferences
    void showChart() {
        Activity activity = requireActivity();
        // apply() updates the in-memory preferences at once, so the ViewGraphics built right after
        // already sees the new type and title.
        new Functions(activity).getSharedPreferences().edit().putString("report_type_graph", typeGraph)
                .putString("report_title_graph", getString(titleRes)).apply();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new ViewGraphics(activity));
        dialog.show();
    }

    // 03/26 for March 2026
    static String getMonthLabel(int year, int month) {
        // Month, then the year modulo 100, each padded to two digits: year 2005 and month 11 give
        // "11/05".
        return String.format(Locale.US, "%02d/%02d", month, year % 100);
    }
}
