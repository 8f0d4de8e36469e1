/*
 * Lists incomes and expenses per month for the selected accounts and feeds the date chart.
 * getCursorReport sums both amounts for each year and month, setReport builds rows that carry a
 * label and a sortable date key, and showRows sorts them and rebuilds the adapter and three static
 * lists that the chart reads. A row tap flips the order between date and balance. The chart button
 * passes the same cursor back to onCursorClick, which rebuilds the rows and opens the chart.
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
import mic.app.gastosdiarios.models.ModelReportDouble;
import mic.app.gastosdiarios.models.ModelReportSimple;

/**
 * Incomes and expenses by month, the last twelve months with movements. A tap on a row sorts the
 * rows by date or by balance; the chart shows them as bars, points or area.
 */
public class FragmentReportByDate extends FragmentReport {

    /**
     * Static, shared with the chart; the three entries at one index belong to the same month.
     */
    private static final List<String> listLabels = new ArrayList<>();
    private static final List<Double> listIncomes = new ArrayList<>();
    private static final List<Double> listExpenses = new ArrayList<>();

    private final List<ModelReportDouble> rows = new ArrayList<>();
    private boolean sortByAmount = false;

    public FragmentReportByDate() {
        super(R.string.title_report_by_date, "reports_by_date");
    }

    @Override
    Cursor getCursorReport() {
        // CASE ... ELSE 0 makes a month with only incomes or only expenses sum to 0 rather than
        // null. DESC with LIMIT 12 keeps the twelve most recent months that have movements; months
        // without any are skipped, not filled in.
        return database.getReadableDatabase().rawQuery("SELECT year, month, "
                + "SUM(CASE WHEN sign='+' THEN amount ELSE 0 END), SUM(CASE WHEN sign='-' THEN amount ELSE 0 END) "
                + "FROM table_movements WHERE " + SELECTED_ACCOUNTS
                + " GROUP BY year, month ORDER BY year DESC, month DESC LIMIT 12", null);
    }

    @Override
    void setReport(Cursor cursor) {
        rows.clear();
        // Rewinds because onCursorClick passes in the cursor that onCreateView already read to the
        // end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            int year = cursor.getInt(0), month = cursor.getInt(1);
            // The date key is year*100+month as text: 2026 and 3 give "202603", which sorts before
            // "202611" while every key has six digits.
            rows.add(new ModelReportDouble(getMonthLabel(year, month), String.valueOf(year * 100 + month),
                    cursor.getDouble(2), cursor.getDouble(3)));
        }
        showRows();
    }

    @Override
    void setListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this, 8));
        buttonChart.setOnClickListener(new MultiClickListener(25, this, cursor));
    }

    // The list and the chart's lists in the order chosen
    private void showRows() {
        // The flag picks the SwitchComparator; rows are resorted from the list already read, not
        // from the cursor.
        rows.sort(new SwitchComparator(sortByAmount ? 11 : 10));
        listLabels.clear();
        listIncomes.clear();
        listExpenses.clear();
        adapter.clear();
        for (ModelReportDouble row : rows) {
            listLabels.add(row.getLabel());
            listIncomes.add(row.getIncomes());
            listExpenses.add(row.getExpenses());
            adapter.add(row.getLabel() + "   + " + currency.format(row.getIncomes()) + "   - " + currency.format(row.getExpenses()));
        }
    }

    public static void onListItemClick(FragmentReportByDate fragment, AdapterView<?> adapterView, View view, int position, long id) {
        // Any tap flips the order; the position and id are not read.
        fragment.sortByAmount = !fragment.sortByAmount;
        fragment.showRows();
    }

    // The chart of the report the cursor holds
    public static void onCursorClick(FragmentReportByDate fragment, Cursor cursor, View view) {
        fragment.setReport(cursor);
        fragment.showChart();
    }

    public static int compareSimpleRowsByDate(ModelReportSimple row1, ModelReportSimple row2) {
        // Compares date keys as strings, so the order is by year and then month only while every
        // key has the same length.
        return row1.getDateIdx().compareTo(row2.getDateIdx());
    }

    // The largest amount first
    public static int compareSimpleRowsByAmount(ModelReportSimple row1, ModelReportSimple row2) {
        return Double.compare(row2.getAmount(), row1.getAmount());
    }

    public static int compareDoubleRowsByDate(ModelReportDouble row1, ModelReportDouble row2) {
        return row1.getDateIdx().compareTo(row2.getDateIdx());
    }

    // The largest balance, incomes less expenses, first
    public static int compareDoubleRowsByAmount(ModelReportDouble row1, ModelReportDouble row2) {
        // A month with incomes 100 and expenses 30 (balance 70) comes before one with 50 and 80
        // (balance -30).
        return Double.compare(row2.getIncomes() - row2.getExpenses(), row1.getIncomes() - row1.getExpenses());
    }

    public static List<String> getListLabels() {
        return listLabels;
    }

    public static List<Double> getListIncomes() {
        return listIncomes;
    }

    public static List<Double> getListExpenses() {
        return listExpenses;
    }
}
