/*
 * Holds one language name; FragmentSettings.compareLanguages orders instances by it.
 */
package mic.app.gastosdiarios.models;

public class ModelLanguage {

    private final String language;

    public ModelLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
