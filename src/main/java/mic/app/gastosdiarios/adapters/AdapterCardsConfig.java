package mic.app.gastosdiarios.adapters;

import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.models.ModelReportCategory;

/**
 * The settings of the home screen's cards.
 */
public class AdapterCardsConfig {

    // the largest total first, as the report by category
    public static int compareReportCategories(ModelReportCategory category1, ModelReportCategory category2) {
        // Same comparison as the card views, so both lists order categories alike.
        return FragmentReportByCategory.compareCategoriesByTotal(category1, category2);
    }
}
