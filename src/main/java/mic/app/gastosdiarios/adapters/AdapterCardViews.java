package mic.app.gastosdiarios.adapters;

import android.view.View;

import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.holders.HolderChartPie;
import mic.app.gastosdiarios.models.ModelReportCategory;

/**
 * The cards of the home screen.
 */
public class AdapterCardViews {

    // a click on a pie chart's card marks it, or unmarks it
    public static void onChartClick(HolderChartPie holder, View view) {
        // Toggles the activated state, so a second click undoes the first.
        holder.itemView.setActivated(!holder.itemView.isActivated());
    }

    // the largest total first, as the report by category
    public static int compareReportCategories(ModelReportCategory category1, ModelReportCategory category2) {
        // Both card adapters delegate here so they sort categories the same way.
        return FragmentReportByCategory.compareCategoriesByTotal(category1, category2);
    }
}
