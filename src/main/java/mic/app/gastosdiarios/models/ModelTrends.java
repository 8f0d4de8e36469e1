package mic.app.gastosdiarios.models;

// The amount of one chosen category in one month of the trends
public class ModelTrends {

    private final double amount;

    /**
     * One value per month of the trends; nothing is rounded here.
     */
    public ModelTrends(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}
