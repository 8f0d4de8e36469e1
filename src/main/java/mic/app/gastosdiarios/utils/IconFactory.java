/*
 * Orders sections by the compareTo order of their getSection values, a comparator for sorting
 * sections.
 */
package mic.app.gastosdiarios.utils;

import mic.app.gastosdiarios.models.ModelSection;

public class IconFactory {

    public static int compareSections(ModelSection section1, ModelSection section2) {
        return section1.getSection().compareTo(section2.getSection());
    }
}
