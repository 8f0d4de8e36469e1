package talronor;

import android.app.ProgressDialog;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.Violation;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.TransactionExecutor;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.List;

import mic.app.gastosdiarios.dialogs.datetime.time.RadialPickerLayout;
import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.fragments.FragmentAccounts;
import mic.app.gastosdiarios.fragments.FragmentAddExpense;
import mic.app.gastosdiarios.fragments.FragmentAddIncome;
import mic.app.gastosdiarios.fragments.FragmentCurrencyFormat;
import mic.app.gastosdiarios.fragments.FragmentTransfer;
import mic.app.gastosdiarios.taptargetview.ViewTapTarget;

/**
 * Runnable that dispatches to the task selected by kind, passing a target and one argument.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Kinds 0 to 20, but for 1, 2, 4, 7, 11 and 12, are explicit. Any other value falls to
     * ViewTapTarget.runWhenReady.
     */
    public final int kind;
    /**
     * The types of target and arg depend on kind, and a mismatch throws ClassCastException inside
     * run, on whichever thread executes it.
     */
    public final Object target;
    public final Object arg;

    /**
     * Unlike ForwardingCallback, kind comes first here.
     */
    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Cases 6 and 8 reverse the usual roles: the helper's receiver type is in arg, while
        // target holds a Runnable or a List.
        switch (kind) {
            case 0 ->
                    DropboxV7.fetchEmailAndShow((DropboxV7) target, (TextView) arg);
            case 3 ->
                    ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) arg);
            // arg must be a String array here: the tables another instance invalidated.
            case 5 ->
                    ((MultiInstanceInvalidationClient) target).getInvalidationTracker().notifyObserversByTableNames((String[]) arg);
            // The command runs, then the executor schedules the next one.
            case 6 -> {
                try {
                    ((Runnable) target).run();
                } finally {
                    ((TransactionExecutor) arg).scheduleNext();
                }
            }
            // Each listener gets the tracker's new state.
            case 8 -> {
                for (Object listener : (List<?>) target) {
                    ((ConstraintListener) listener).onConstraintChanged(((ConstraintTracker<?>) arg).getState());
                }
            }
            case 9 ->
                    ((JobInfoSchedulerService) target).jobFinished((JobParameters) arg, false);
            // arg must be the notification being delivered, and target must be the listener it is
            // forwarded to.
            case 10 ->
                    ((RemovalListener) target).onRemoval((RemovalNotification) arg);
            // In this case target is a String, not a policy object: the fragment's class name.
            case 13 -> {
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + target, (Violation) arg);
                throw (Violation) arg;
            }
            // arg must be a Boolean array here, not a primitive boolean array.
            case 14 ->
                    RadialPickerLayout.applyBooleanState((RadialPickerLayout) target, (Boolean[]) arg);
            case 15 ->
                    FragmentAccounts.updateAccountList((FragmentAccounts) target, (ListView) arg);
            case 16 ->
                    FragmentAccounts.finishProgress((FragmentAccounts) target, (ProgressDialog) arg);
            case 17 ->
                    FragmentAddExpense.playAnimation((FragmentAddExpense) target, (Techniques) arg);
            case 18 ->
                    FragmentAddIncome.playAnimation((FragmentAddIncome) target, (Techniques) arg);
            case 19 ->
                    FragmentCurrencyFormat.updateCurrencyList((FragmentCurrencyFormat) target, (ListView) arg);
            case 20 ->
                    FragmentTransfer.playAnimation((FragmentTransfer) target, (Techniques) arg);
            // This default also catches any kind outside 0 to 20, and 1, 2, 4, 7, 11 and 12.
            default ->
                    ViewTapTarget.runWhenReady((ViewTapTarget) target, (Runnable) arg);
        }
    }
}
