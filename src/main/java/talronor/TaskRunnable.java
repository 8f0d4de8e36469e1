package talronor;

import android.app.ProgressDialog;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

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
     * Kinds 0 to 20 are explicit. Any other value falls to ViewTapTarget.runWhenReady.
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
            case 1 ->
                    TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) arg);
            case 2 ->
                    ViewTransition.a((ViewTransition) target, (View[]) arg);
            case 3 ->
                    ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, (Typeface) arg);
            case 4 ->
                    DispatchQueue.a((DispatchQueue) target, (Runnable) arg);
            // arg must be a String array here.
            case 5 ->
                    MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) target, (String[]) arg);
            case 6 ->
                    TransactionExecutor.a((Runnable) target, (TransactionExecutor) arg);
            case 7 ->
                    TimeLimiter.a((TimeLimiter) target, (StartStopToken) arg);
            case 8 ->
                    ConstraintTracker.a((List) target, (ConstraintTracker) arg);
            case 9 ->
                    JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) arg);
            // arg must be the notification being delivered, and target must be the listener it is
            // forwarded to.
            case 10 ->
                    RemovalListeners.b((RemovalListener) target, (RemovalNotification) arg);
            case 11 ->
                    UserMetadata.b((UserMetadata) target, (List) arg);
            case 12 ->
                    FragmentStrictMode.b((FragmentStrictMode.Policy) target, (Violation) arg);
            // In this case target is a String, not a policy object.
            case 13 ->
                    FragmentStrictMode.a((String) target, (Violation) arg);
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
            // This default also catches any kind outside 0 to 20.
            default ->
                    ViewTapTarget.runWhenReady((ViewTapTarget) target, (Runnable) arg);
        }
    }
}
