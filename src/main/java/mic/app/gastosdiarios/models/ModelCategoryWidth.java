/*
 * Pairs a chart label with its measured text width in pixels; both are set once in the constructor
 * and never change.
 */
package mic.app.gastosdiarios.models;

// A chart label and its width in pixels
public class ModelCategoryWidth {

    private final String category;
    private final int textWidth;

    public ModelCategoryWidth(String category, int textWidth) {
        this.category = category;
        this.textWidth = textWidth;
    }

    public String getCategory() {
        return category;
    }

    public int getTextWidth() {
        return textWidth;
    }
}
