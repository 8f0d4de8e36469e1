/*
 * Lets one object serve as many callback types at once: each callback casts the stored target to
 * the type that interface needs and passes the call on to a static handler or a method of it. Only
 * onBackupSelected, then and execute read kind; every other callback ignores it. The caller has to
 * pair the target's type with the interface through which the instance will be called, because a
 * mismatch throws ClassCastException only when that callback fires. Both fields are final, so an
 * instance stays bound to one target and one kind.
 */
package app.listeners;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.CompletableDeferred;

import mic.app.gastosdiarios.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios.activities.ActivityDailyExpenses4Login;
import mic.app.gastosdiarios.activities.ActivitySplash;
import mic.app.gastosdiarios.activities.ActivityStore;
import mic.app.gastosdiarios.adapters.recyclerview.ItemClickSupport;
import mic.app.gastosdiarios.ads.RewardedManager;
import mic.app.gastosdiarios.dialogs.DialogBackups;
import mic.app.gastosdiarios.dialogs.DialogCalendar;
import mic.app.gastosdiarios.dialogs.DialogShare;
import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.files.SearchBackupsOnDevice;
import mic.app.gastosdiarios.fragments.FragmentCurrencyFormat;
import mic.app.gastosdiarios.fragments.FragmentFrequentRecords;
import mic.app.gastosdiarios.fragments.FragmentIntro01;
import mic.app.gastosdiarios.fragments.FragmentSettings;
import mic.app.gastosdiarios.google.GoogleCredentialsManager;
import mic.app.gastosdiarios.models.ModelFileBackup;
import mic.app.gastosdiarios.server.RequestExchangeRate;
import mic.app.gastosdiarios.server.ServerDailyExpenses4;

import org.json.JSONException;

/**
 * Forwards each callback to the handler selected by kind.
 */
public final class ForwardingCallback implements RewardedManager.OnFinishedListener, DialogBackups.OnSelectedListener, Interpolator,
        InputConnectionCompat.OnCommitContentListener, SupportSQLiteOpenHelper.Factory,
        SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, OnCompleteListener, ServerDailyExpenses4.OnResponseServer,
        SplashScreen.KeepOnScreenCondition, ProductDetailsResponseListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener,
        ActivityCurrencyFormat.OnAddCurrencyListener, DialogCalendar.OnUpdateDateListener,
        GoogleCredentialsManager.SignInCallback, ItemClickSupport.OnItemClickListener, Response.ErrorListener {

    /**
     * Selects the branch in the methods that check it: 1 picks Dropbox in onBackupSelected, 14 to
     * 16 pick the then branches, and 5 and 6 pick the execute branches. Any other value takes the
     * fallback branch of each.
     */
    public final int kind;
    /**
     * The object every callback casts and forwards to; the type it needs depends on which
     * interface method is called.
     */
    public final Object target;

    /**
     * Stores both values as given and checks neither, so a bad target or kind shows up only later,
     * in the callback that uses it.
     */
    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void add() {
        FragmentCurrencyFormat.onCurrencyAdded((FragmentCurrencyFormat) target);
    }

    @Override
    public float getInterpolation(float input) {
        // The target must be a String here (the easing's name), and the same String is used on
        // every call.
        return (float) Easing.getInterpolator((String) target).get(input);
    }

    @Override
    public boolean onCommitContent(
            InputContentInfoCompat inputContentInfo,
            int flags,
            Bundle opts
    ) {
        // The content goes to the target view as a payload; the result tells the input connection
        // whether the view consumed it.
        Bundle extras = opts;
        // The read permission is requested only on API 25 and up, and only when the grant flag is
        // set. If requestPermission throws, the method returns false, which tells the input method
        // the content was not accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // Copying opts rather than writing into it leaves the caller's Bundle unchanged; a
            // null opts gets a fresh Bundle instead.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            // The unwrapped platform object is stored under this key so the view that receives the
            // payload can reach it.
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfo.unwrap());
        }
        // The clip holds only the description and the content URI; the link URI is set on the
        // payload separately.
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfo.getLinkUri()).setExtras(extras).build();
        // performReceiveContent returns whatever part of the payload was not consumed. Null means
        // the view took all of it, so the result is true; if only part was consumed, the result is
        // false.
        return ViewCompat.performReceiveContent((View) target, payload) == null;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        mic.app.gastosdiarios.ads.ConsentInformation.handleConsentInfoUpdated(
                (mic.app.gastosdiarios.ads.ConsentInformation) target);
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        RewardedManager.handleUserEarnedReward((RewardedManager) target, reward);
    }

    @Override
    public void onProductDetailsResponse(
            BillingResult billingResult,
            QueryProductDetailsResult queryProductDetailsResult
    ) {
        ActivityStore.handleProductDetails((ActivityStore) target, billingResult, queryProductDetailsResult);
    }

    @Override
    public void handle(Provider provider) {
        // remote config deferred proxy: the listener subscribes to the rollouts state
        ((FirebaseRemoteConfigInterop) provider.get())
                .registerRolloutsStateSubscriber("firebase", (CrashlyticsRemoteConfigListener) target);
        Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber");
    }

    @Override
    public void onComplete(Task task) {
        // A Task ends in one of three states, and each maps to one way of finishing the deferred.
        // The exception is checked first, so a failed task completes exceptionally. A cancelled
        // task with no exception cancels the deferred with no cause. Otherwise the task's result
        // completes it.
        CompletableDeferred deferred = (CompletableDeferred) target;
        Exception error = task.getException();
        if (error != null) {
            deferred.completeExceptionally(error);
        } else if (task.isCanceled()) {
            deferred.cancel(null);
        } else {
            deferred.complete(task.getResult());
        }
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // The splash screen stays up for as long as the activity's handler returns true.
        return ActivitySplash.shouldKeepSplashScreen((ActivitySplash) target);
    }

    @Override
    public void onResponse(boolean active, String message) {
        ActivityDailyExpenses4Login.handleServerResponse((ActivityDailyExpenses4Login) target, active, message);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // exchange data response error
        RequestExchangeRate.handleErrorResponse((RequestExchangeRate.OnFinished) target, error);
    }

    @Override
    public void onBackupSelected(ModelFileBackup backupFile) {
        // Only kind 1 sends the backup to the Dropbox download. Every other value, 0 included,
        // goes to the on-device backup handler.
        if (kind != 1) {
            SearchBackupsOnDevice.handleSelectedBackup((SearchBackupsOnDevice) target, backupFile);
        } else {
            DropboxV7.downloadSelectedBackup((DropboxV7) target, backupFile);
        }
    }

    @Override
    public void onItemClicked(RecyclerView parent, int position, View view) {
        // click on settings item
        FragmentSettings.handleItemClick((FragmentSettings) target, parent, position, view);
    }

    @Override
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        // Only kind 14 and the default branch look at whether the task succeeded; kinds 15 and 16
        // act on the target whatever the outcome.
        return switch (kind) {
            // a report enqueued to DataTransport: its file is deleted
            case 14 -> {
                // The return value of delete is ignored, so the result is true whenever the task
                // succeeded, even if the file could not be removed.
                if (!task.isSuccessful()) yield false;
                ((CrashlyticsReportWithSessionId) task.getResult()).getReportFile().delete();
                yield true;
            }
            // Counts the latch down even when the task failed or was cancelled, so a thread
            // waiting on it is released either way.
            case 15 -> {
                ((CountDownLatch) target).countDown();
                yield null;
            }
            // Runs the target and returns a task already completed with a null result, whatever
            // the incoming task's state.
            case 16 -> {
                ((Runnable) target).run();
                yield Tasks.forResult(null);
            }
            default -> {
                // A failure is passed on as a failed task carrying the same exception; a task with
                // no exception is passed on as cancelled. For example, a task that failed with an
                // IOException yields Tasks.forException of that IOException, and the target is
                // never called.
                if (!task.isSuccessful()) {
                    yield task.getException() != null ? Tasks.forException(task.getException()) : Tasks.forCanceled();
                }
                try {
                    // Any exception from the continuation is caught and turned into a failed task
                    // rather than thrown to the caller.
                    yield ((SuccessContinuation) target).then(task.getResult());
                } catch (Exception e) {
                    yield Tasks.forException(e);
                }
            }
        };
    }

    /**
     * Kinds 5 and 6 are explicit. Any other kind treats the target as a WorkInitializer.
     */
    @Override
    public Object execute() {
        return switch (kind) {
            // Returns whatever cleanUp returns.
            case 5 -> ((EventStore) target).cleanUp();
            case 6 -> ((ClientHealthMetricsStore) target).loadClientMetrics();
            // the initializer schedules the active contexts on its own executor
            default -> {
                ((WorkInitializer) target).ensureContextsScheduled();
                // The initializer call produces no value, so this branch returns null.
                yield null;
            }
        };
    }

    @Override
    public void setFinished(boolean receivedReward) {
        DialogShare.handleRewardedFinished((DialogShare) target, receivedReward);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration input) {
        // WorkManager's database helper: the target must be the Context, the helper keeps no backup
        // and may lose data on recovery.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder((Context) target);
        // From input, only the name and the callback are carried over; the context comes from the
        // target.
        builder.name(input.name).callback(input.callback).noBackupDirectory(true).allowDataLossOnRecovery(true);
        // Each call makes a new framework factory and returns the helper it builds from the
        // rebuilt configuration.
        return new FrameworkSQLiteOpenHelperFactory().create(builder.build());
    }

    @Override
    public void onResult(boolean success, String message) {
        FragmentIntro01.handleSignInResult((FragmentIntro01) target, success, message);
    }

    @Override
    public void onUpdateDate(String date) {
        FragmentFrequentRecords.handleDateUpdate((FragmentFrequentRecords) target, date);
    }
}
