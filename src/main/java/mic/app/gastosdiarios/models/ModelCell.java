package mic.app.gastosdiarios.models;

// a day of the agenda's month (dd/MM/yyyy)
public class ModelCell {

    private final String date;

    public ModelCell(String date) {
        // Stored as given; nothing here checks the format.
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
