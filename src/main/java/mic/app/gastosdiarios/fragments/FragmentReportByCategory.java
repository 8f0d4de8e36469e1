/*
 * Lists each category's expense total for the selected accounts and feeds the pie chart. setReport
 * turns the cursor into rows, and showRows sorts them and rebuilds both the adapter and three
 * static lists that the chart reads through the getters. A row tap flips the sort flag and sorts
 * again. The chart button passes the same cursor back to onCursorClick, which rebuilds the rows
 * before showing the chart.
 */
package mic.app.gastosdiarios.fragments;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ItemClickListener;
import app.listeners.MultiClickListener;
import comparators.SwitchComparator;
import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.models.ModelReportCategory;

/**
 * The expenses by category. A tap on a row sorts the rows by total or by name; the chart is a pie.
 */
public class FragmentReportByCategory extends FragmentReport {

    /**
     * Static, so they hold whatever the last showRows call of any instance wrote; their three
     * entries at one index describe the same category.
     */
    private static final List<String> listCategories = new ArrayList<>();
    private static final List<String> listLabels = new ArrayList<>();
    private static final List<Double> listAmounts = new ArrayList<>();

    private final List<ModelReportCategory> rows = new ArrayList<>();
    private boolean sortByName = false;

    public FragmentReportByCategory() {
        super(R.string.title_report_by_category, "reports_by_category");
    }

    @Override
    Cursor getCursorReport() {
        // Only expenses (sign '-'); there is no ORDER BY because showRows sorts the rows.
        return database.getReadableDatabase().rawQuery("SELECT category, SUM(amount) FROM table_movements "
                + "WHERE sign='-' AND " + SELECTED_ACCOUNTS + " GROUP BY category", null);
    }

    @Override
    void setReport(Cursor cursor) {
        rows.clear();
        // Rewinds first, because onCursorClick reads the same cursor again after onCreateView has
        // already read it to the end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
            rows.add(new ModelReportCategory(cursor.getString(0), cursor.getDouble(1)));
        showRows();
    }

    @Override
    void setListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this, 7));
        buttonChart.setOnClickListener(new MultiClickListener(24, this, cursor));
    }

    // The list and the chart's lists in the order chosen
    private void showRows() {
        // The flag picks which SwitchComparator is used; a flag change resorts the rows without
        // reading the cursor again.
        rows.sort(new SwitchComparator(sortByName ? 7 : 6));
        listCategories.clear();
        listLabels.clear();
        listAmounts.clear();
        adapter.clear();
        for (ModelReportCategory row : rows) {
            listCategories.add(row.getCategory());
            listLabels.add(currency.format(row.getTotal()));
            listAmounts.add(row.getTotal());
            adapter.add(row.getCategory() + "   " + currency.format(row.getTotal()));
        }
    }

    public static void onListItemClick(FragmentReportByCategory fragment, AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position is ignored; every tap flips between the two orders.
        fragment.sortByName = !fragment.sortByName;
        fragment.showRows();
    }

    // The chart of the report the cursor holds
    public static void onCursorClick(FragmentReportByCategory fragment, Cursor cursor, View view) {
        // Rebuilding from the cursor refreshes the static lists from this fragment just before the
        // chart reads them, keeping the current sort.
        fragment.setReport(cursor);
        fragment.showChart();
    }

    // The largest total first
    public static int compareCategoriesByTotal(ModelReportCategory category1, ModelReportCategory category2) {
        // Arguments are swapped for a descending order: totals 50 and 20 give Double.compare(20,
        // 50) = -1, so 50 comes first.
        return Double.compare(category2.getTotal(), category1.getTotal());
    }

    public static int compareCategoriesByName(ModelReportCategory category1, ModelReportCategory category2) {
        // Ignores case, so "food" and "Food" compare equal and List.sort, being stable, keeps
        // their order.
        return category1.getCategory().compareToIgnoreCase(category2.getCategory());
    }

    public static List<String> getListCategories() {
        return listCategories;
    }

    public static List<String> getListLabels() {
        return listLabels;
    }

    public static List<Double> getListAmounts() {
        return listAmounts;
    }
}
