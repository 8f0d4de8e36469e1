package mic.app.gastosdiarios.models;

// A row of a report by category: the category and its total
public class ModelReportCategory {

    private final String category;
    private final double total;

    public ModelReportCategory(String category, double total) {
        this.category = category;
        // Both fields are fixed at construction; the reports order these rows by total or by
        // category.
        this.total = total;
    }

    public String getCategory() {
        return category;
    }

    public double getTotal() {
        return total;
    }
}
