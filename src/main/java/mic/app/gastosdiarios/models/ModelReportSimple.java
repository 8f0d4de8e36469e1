package mic.app.gastosdiarios.models;

// A row of a report by date with one amount
public class ModelReportSimple {

    private final String dateIdx;
    private final double amount;

    public ModelReportSimple(String dateIdx, double amount) {
        // Compared as text, as in ModelReportDouble, so the lengths must match.
        this.dateIdx = dateIdx;
        this.amount = amount;
    }

    public String getDateIdx() {
        return dateIdx;
    }

    public double getAmount() {
        return amount;
    }
}
