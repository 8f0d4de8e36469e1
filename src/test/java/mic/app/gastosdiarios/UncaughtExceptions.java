package mic.app.gastosdiarios;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM the default uncaught-exception handler that Android always has: Crashlytics,
 * which the app enables, otherwise ends the whole JVM with System.exit(1) on an exception that
 * escapes any background thread. Here the exception is printed instead.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Installed once, before any test starts a thread. The failing thread still ends, but the
        // JVM goes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught exception in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
