package mic.app.gastosdiarios.models;

// a section of the icon list
public class ModelSection {

    /**
     * The name the sections are ordered by, compared as plain strings.
     */
    private final String section;

    public ModelSection(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }
}
