package mic.app.gastosdiarios.files;

/**
 * The steps of FillDatabase that run on another thread: kind 1 fills the database on the
 * executor, kind 0 reports the result on the main looper.
 */
public class FillDatabaseTask implements Runnable {

    private final FillDatabase fillDatabase;
    private final int kind;

    public FillDatabaseTask(FillDatabase fillDatabase, int kind) {
        this.fillDatabase = fillDatabase;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 reports the result.
        if (kind == 1)
            FillDatabase.populate(fillDatabase);
        else
            FillDatabase.notifyFinished(fillDatabase);
    }
}
