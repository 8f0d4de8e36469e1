package mic.app.gastosdiarios.models;

// A row of a report by date with two amounts: the incomes and the expenses of a period
public class ModelReportDouble {

    private final String label;
    private final String dateIdx;
    private final double incomes;
    /**
     * The reports sort by the balance, incomes minus expenses.
     */
    private final double expenses;

    // dateIdx orders the periods: yyyyMM for a month
    public ModelReportDouble(String label, String dateIdx, double incomes, double expenses) {
        this.label = label;
        // Compared as text, so every dateIdx needs the same length: "202603" comes before
        // "202612".
        this.dateIdx = dateIdx;
        this.incomes = incomes;
        this.expenses = expenses;
    }

    public String getLabel() {
        return label;
    }

    public String getDateIdx() {
        return dateIdx;
    }

    public double getIncomes() {
        return incomes;
    }

    public double getExpenses() {
        return expenses;
    }
}
