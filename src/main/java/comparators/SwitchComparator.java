package comparators;

import java.io.File;
import java.util.Comparator;

import kotlin.uuid.Uuid;

import mic.app.gastosdiarios.adapters.AdapterCardViews;
import mic.app.gastosdiarios.adapters.AdapterCardsConfig;
import mic.app.gastosdiarios.files.FileManager;
import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.fragments.FragmentReportByDate;
import mic.app.gastosdiarios.fragments.FragmentSettings;
import mic.app.gastosdiarios.fragments.FragmentTrends;
import mic.app.gastosdiarios.graphics.ViewGraphics;
import mic.app.gastosdiarios.models.ModelCategoryWidth;
import mic.app.gastosdiarios.models.ModelLanguage;
import mic.app.gastosdiarios.models.ModelReportCategory;
import mic.app.gastosdiarios.models.ModelReportDouble;
import mic.app.gastosdiarios.models.ModelReportSimple;
import mic.app.gastosdiarios.models.ModelSection;
import mic.app.gastosdiarios.server.Value;
import mic.app.gastosdiarios.server.backups.SaveDatabaseFromJson;
import mic.app.gastosdiarios.utils.IconFactory;

/**
 * One comparator class that serves many sort orders: the selector fixed at construction decides
 * which comparison runs, so a sort that mixes element types must use matching selectors.
 */
public final class SwitchComparator implements Comparator {

    /**
     * Values 0 to 17 select an explicit case; anything else, including negatives, uses the last
     * Crashlytics file comparison.
     */
    public final int selector;

    public SwitchComparator(int caseNum) {
        this.selector = caseNum;
    }

    /**
     * Each case casts both arguments to its own type, so a list with the wrong element type throws
     * ClassCastException on the first comparison.
     */
    @Override
    public final int compare(Object p0, Object p1) {
        switch (selector) {
            case 0:
                // grid spans "row:column...": by the row number
                return Integer.parseInt(((String) p0).split(":")[0]) - Integer.parseInt(((String) p1).split(":")[0]);
            case 1:
                // Double.compareTo orders NaN above every other value and -0.0 below 0.0, unlike
                // the primitive comparison operators.
                return ((Double) p0).compareTo((Double) p1);
            case 2:
                return Uuid.Companion.getLEXICAL_ORDER().compare((Uuid) p0, (Uuid) p1);
            case 3:
                return AdapterCardViews.compareReportCategories((ModelReportCategory) p0, (ModelReportCategory) p1);
            case 4:
                return AdapterCardsConfig.compareReportCategories((ModelReportCategory) p0, (ModelReportCategory) p1);
            case 5:
                return FileManager.compareFiles((File) p0, (File) p1);
            case 6:
                return FragmentReportByCategory.compareCategoriesByTotal((ModelReportCategory) p0, (ModelReportCategory) p1);
            case 7:
                return FragmentReportByCategory.compareCategoriesByName((ModelReportCategory) p0, (ModelReportCategory) p1);
            case 8:
                return FragmentReportByDate.compareSimpleRowsByDate((ModelReportSimple) p0, (ModelReportSimple) p1);
            case 9:
                return FragmentReportByDate.compareSimpleRowsByAmount((ModelReportSimple) p0, (ModelReportSimple) p1);
            case 10:
                return FragmentReportByDate.compareDoubleRowsByDate((ModelReportDouble) p0, (ModelReportDouble) p1);
            case 11:
                return FragmentReportByDate.compareDoubleRowsByAmount((ModelReportDouble) p0, (ModelReportDouble) p1);
            case 12:
                return FragmentSettings.compareLanguages((ModelLanguage) p0, (ModelLanguage) p1);
            case 13:
                return FragmentTrends.compareReportCategories((ModelReportCategory) p0, (ModelReportCategory) p1);
            case 14:
                // The sort order here comes from the called method, so reversing both arguments
                // would flip the order.
                return ViewGraphics.compareTextWidthDescending((ModelCategoryWidth) p0, (ModelCategoryWidth) p1);
            case 15:
                return SaveDatabaseFromJson.compareValues((Value) p0, (Value) p1);
            case 16:
                return IconFactory.compareSections((ModelSection) p0, (ModelSection) p1);
            case 17:
                // Crashlytics sessions, the latest session id first
                return ((File) p1).getName().compareTo(((File) p0).getName());
            default:
                // The default case also catches selectors that were never meant for files, which
                // then fail on the File cast.
                // Crashlytics event files, the oldest first: "event" and a 10-digit counter
                return ((File) p0).getName().substring(0, 15).compareTo(((File) p1).getName().substring(0, 15));
        }
    }

}
