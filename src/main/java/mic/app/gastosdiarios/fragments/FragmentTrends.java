/*
 * Works out, for the chart, the monthly expenses of the top categories. setReport reads the
 * month-by-category sums from newest to oldest, stops after twelve distinct months, adds up each
 * category's total, keeps the first five categories after sorting, and fills the adapter with
 * them. It then stores the month labels oldest first, with one amount per chosen category for each
 * month, and the largest amount as the chart's scale. The chart button opens the chart only when
 * at least one category was chosen.
 */
package mic.app.gastosdiarios.fragments;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comparators.SwitchComparator;
import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.models.ModelReportCategory;
import mic.app.gastosdiarios.models.ModelTrends;

/**
 * The expenses of the categories that spent most, month by month over the last twelve months with
 * expenses; the chart draws a line for each category.
 */
public class FragmentTrends extends FragmentReport {

    // the chart draws five lines at most
    private static final int MAX_CATEGORIES = 5;

    /**
     * Static state read by the chart: the chosen categories, the labels oldest first, each label's
     * amounts in chosen-category order, and the largest amount.
     */
    private static final List<String> listChosenCategories = new ArrayList<>();
    private static final List<String> listLabels = new ArrayList<>();
    private static final HashMap<String, List<ModelTrends>> listDataTrends = new HashMap<>();
    private static double maxValue;

    public FragmentTrends() {
        super(R.string.title_trends, "trends_by_category");
    }

    @Override
    Cursor getCursorReport() {
        // Rows come newest first, so the loop below can stop once it has twelve months.
        return database.getReadableDatabase().rawQuery("SELECT year, month, category, SUM(amount) FROM table_movements "
                + "WHERE sign='-' AND " + SELECTED_ACCOUNTS + " GROUP BY year, month, category ORDER BY year DESC, month DESC", null);
    }

    @Override
    void setReport(Cursor cursor) {
        List<String> labels = new ArrayList<>();
        HashMap<String, HashMap<String, Double>> amounts = new HashMap<>();
        HashMap<String, Double> totals = new HashMap<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String label = getMonthLabel(cursor.getInt(0), cursor.getInt(1));
            if (!labels.contains(label)) {
                // The row that would start a 13th month is not counted, and every later row is
                // older, so totals cover only the twelve months kept.
                if (labels.size() == 12) break;
                labels.add(label);
            }
            // Each query row is a distinct (month, category) pair, so put never overwrites; merge
            // adds up that category across the months.
            amounts.computeIfAbsent(label, key -> new HashMap<>()).put(cursor.getString(2), cursor.getDouble(3));
            totals.merge(cursor.getString(2), cursor.getDouble(3), Double::sum);
        }
        // Puts the labels oldest first, e.g. "12/25", "01/26", "02/26".
        Collections.reverse(labels);

        List<ModelReportCategory> categories = new ArrayList<>();
        for (Map.Entry<String, Double> total : totals.entrySet())
            categories.add(new ModelReportCategory(total.getKey(), total.getValue()));
        categories.sort(new SwitchComparator(13));

        listChosenCategories.clear();
        adapter.clear();
        // With fewer than five categories all of them are kept; with no expenses the list and the
        // adapter end up empty.
        for (ModelReportCategory category : categories.subList(0, Math.min(MAX_CATEGORIES, categories.size()))) {
            listChosenCategories.add(category.getCategory());
            adapter.add(category.getCategory() + "   " + currency.format(category.getTotal()));
        }

        listLabels.clear();
        listLabels.addAll(labels);
        listDataTrends.clear();
        maxValue = 0;
        for (String label : labels) {
            List<ModelTrends> trends = new ArrayList<>();
            for (String category : listChosenCategories) {
                // Every kept label got at least one put above, so get is not null; a chosen
                // category with no expense that month counts as 0.0.
                double amount = amounts.get(label).getOrDefault(category, 0.0);
                trends.add(new ModelTrends(amount));
                // Starts from 0 and stays 0 when there are no rows.
                maxValue = Math.max(maxValue, amount);
            }
            listDataTrends.put(label, trends);
        }
    }

    // Without expenses there is no line to draw
    @Override
    void setListeners() {
        // Replaces the base class flow: no cursor is read again here, because setReport already
        // filled the static lists.
        buttonChart.setOnClickListener(view -> {
            if (!listChosenCategories.isEmpty()) showChart();
        });
    }

    // The largest total first
    public static int compareReportCategories(ModelReportCategory category1, ModelReportCategory category2) {
        return FragmentReportByCategory.compareCategoriesByTotal(category1, category2);
    }

    public static List<String> getListChosenCategories() {
        return listChosenCategories;
    }

    public static List<String> getListLabels() {
        return listLabels;
    }

    public static HashMap<String, List<ModelTrends>> getListDataTrends() {
        return listDataTrends;
    }

    public static double getMaxValue() {
        return maxValue;
    }

    public static int getTotalCategories() {
        return listChosenCategories.size();
    }
}
