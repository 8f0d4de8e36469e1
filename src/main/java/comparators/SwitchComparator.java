/*
 * Implements one comparator whose behavior is picked by the case number given to the constructor.
 * Each call to compare switches on that number, casts both arguments to the type that case
 * expects, and then either compares them inline or hands them to a static comparison method
 * elsewhere in the app. Because the comparator is raw, a wrong argument type shows up only as a
 * ClassCastException at sort time.
 */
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

public final class SwitchComparator implements Comparator {

    /**
     * Fixed for the comparator's lifetime; 17 and every value outside 0 to 16, negatives included,
     * select the file-name branches.
     */
    public final int selector;

    public SwitchComparator(int caseNum) {
        this.selector = caseNum;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (selector) {
            // Row parts are parsed as integers, so "3:1" against "10:2" gives 3 - 10 = -7 and row
            // 3 sorts first, where plain text order would put "10" first; a non-numeric row throws
            // NumberFormatException.
            case 0:
                // grid spans "row:column...": by the row number
                return Integer.parseInt(((String) first).split(":")[0]) - Integer.parseInt(((String) second).split(":")[0]);
            case 1:
                // Double.compareTo gives a total order: NaN sorts above every number and -0.0
                // below 0.0.
                return ((Double) first).compareTo((Double) second);
            case 2:
                return Uuid.Companion.getLEXICAL_ORDER().compare((Uuid) first, (Uuid) second);
            case 3:
                // Cases 3 to 16 only cast and delegate, so the ordering rules live in the named
                // static methods.
                return AdapterCardViews.compareReportCategories((ModelReportCategory) first, (ModelReportCategory) second);
            case 4:
                return AdapterCardsConfig.compareReportCategories((ModelReportCategory) first, (ModelReportCategory) second);
            case 5:
                return FileManager.compareFiles((File) first, (File) second);
            case 6:
                return FragmentReportByCategory.compareCategoriesByTotal((ModelReportCategory) first, (ModelReportCategory) second);
            case 7:
                return FragmentReportByCategory.compareCategoriesByName((ModelReportCategory) first, (ModelReportCategory) second);
            case 8:
                return FragmentReportByDate.compareSimpleRowsByDate((ModelReportSimple) first, (ModelReportSimple) second);
            case 9:
                return FragmentReportByDate.compareSimpleRowsByAmount((ModelReportSimple) first, (ModelReportSimple) second);
            case 10:
                return FragmentReportByDate.compareDoubleRowsByDate((ModelReportDouble) first, (ModelReportDouble) second);
            case 11:
                return FragmentReportByDate.compareDoubleRowsByAmount((ModelReportDouble) first, (ModelReportDouble) second);
            case 12:
                return FragmentSettings.compareLanguages((ModelLanguage) first, (ModelLanguage) second);
            case 13:
                return FragmentTrends.compareReportCategories((ModelReportCategory) first, (ModelReportCategory) second);
            case 14:
                return ViewGraphics.compareTextWidthDescending((ModelCategoryWidth) first, (ModelCategoryWidth) second);
            case 15:
                return SaveDatabaseFromJson.compareValues((Value) first, (Value) second);
            case 16:
                return IconFactory.compareSections((ModelSection) first, (ModelSection) second);
            // Swapping the arguments reverses the text order of the names: for first "b" and
            // second "a" the result is negative, so "b" comes first.
            case 17:
                // Crashlytics sessions, the latest session id first
                return ((File) second).getName().compareTo(((File) first).getName());
            // Only the first 15 characters are compared, so names that share them tie, and a name
            // shorter than 15 characters throws StringIndexOutOfBoundsException; a zero-padded
            // counter makes text order match number order, so a prefix ending in 0000000002 sorts
            // before one ending in 0000000010.
            default:
                // The default case also catches selectors that were never meant for files, which
                // then fail on the File cast.
                // Crashlytics event files, the oldest first: "event" and a 10-digit counter
                return ((File) first).getName().substring(0, 15).compareTo(((File) second).getName().substring(0, 15));
        }
    }

}
