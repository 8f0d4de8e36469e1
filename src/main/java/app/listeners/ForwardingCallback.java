package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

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
        SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation,
        Deferred.DeferredHandler, Continuation, OnCompleteListener, ServerDailyExpenses4.OnResponseServer,
        SplashScreen.KeepOnScreenCondition, ProductDetailsResponseListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener, OnUserEarnedRewardListener,
        ActivityCurrencyFormat.OnAddCurrencyListener, DialogCalendar.OnUpdateDateListener,
        GoogleCredentialsManager.SignInCallback, ItemClickSupport.OnItemClickListener, Response.ErrorListener {

    /**
     * Selects the branch in the methods that check it: 12 picks the native component proxy in
     * handle, 1 picks Dropbox in onBackupSelected, 10 picks MaskableFrameLayout in run, 14 to 16
     * pick the then branches, and 5 to 7 pick the execute branches. Any other value takes the
     * fallback branch of each.
     */
    public final int kind;
    /**
     * Cast to whatever type the called method expects, so a target of the wrong type fails with
     * ClassCastException only when the callback fires, not at construction.
     */
    public final Object target;

    /**
     * Argument order is target then kind, the reverse of TaskRunnable, so swapping them at a call
     * site will not compile only because the types differ.
     */
    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Methods that ignore kind assume that only one kind of target is ever passed for that
     * interface.
     */
    @Override
    public void add() {
        FragmentCurrencyFormat.onCurrencyAdded((FragmentCurrencyFormat) target);
    }

    @Override
    public boolean perform(View host, AccessibilityViewCommand.CommandArguments args) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, host, args);
    }

    @Override
    public float getInterpolation(float input) {
        // The target must be a String here, and the same String is passed on every call.
        return Transition.d((String) target, input);
    }

    @Override
    public boolean onCommitContent(
            InputContentInfoCompat inputContentInfo,
            int flags,
            Bundle opts
    ) {
        // Returns whatever the static helper returns, which tells the input connection whether the
        // content was consumed.
        return InputConnectionCompat.a((View) target, inputContentInfo, flags, opts);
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
        // Any kind other than 12, not just one specific value, goes to the remote config proxy.
        if (kind != 12) { // remote config deferred proxy
            RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target, provider);
        } else { // native component deferred proxy
            CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) target, provider);
        }
    }

    @Override
    public void onComplete(Task task) {
        // Completes the deferred from the finished task, so the target must be a
        // CompletableDeferred.
        TasksKt.b((CompletableDeferred) target, task);
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // Polled by the splash screen API. The splash stays visible for as long as this returns
        // true.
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

    /**
     * Kinds 14, 15 and 16 are handled explicitly. Every other kind treats the target as a
     * SuccessContinuation.
     */
    @Override
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        // The checked exceptions declared above may be thrown by the branch helpers.
        return switch (kind) {
            case 14 -> SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            case 15 -> Utils.a((CountDownLatch) target, task);
            case 16 -> CrashlyticsWorker.d((Runnable) target, task);
            default -> CrashlyticsWorker.e((SuccessContinuation) target, task);
        };
    }

    /**
     * Kinds 5 to 7 are explicit. Any other kind treats the target as a WorkInitializer.
     */
    @Override
    public Object execute() {
        return switch (kind) {
            // The store's return value is passed back as the critical section's result.
            case 5 -> ((EventStore) target).cleanUp();
            case 6 -> ((ClientHealthMetricsStore) target).loadClientMetrics();
            case 7 -> Uploader.c((Uploader) target);
            default -> WorkInitializer.a((WorkInitializer) target);
        };
    }

    @Override
    public void setFinished(boolean receivedReward) {
        DialogShare.handleRewardedFinished((DialogShare) target, receivedReward);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration input) {
        // The method is called on a null Companion reference, so the target must be a Context and
        // the call relies on a static-style helper.
        return ((WorkDatabase.Companion) null).a((Context) target, input);
    }

    @Override
    public void onResult(boolean success, String message) {
        FragmentIntro01.handleSignInResult((FragmentIntro01) target, success, message);
    }

    @Override
    public void run(Canvas canvas) {
        // Only kind 10 draws through MaskableFrameLayout. Every other kind uses NavigationView.
        if (kind != 10) {
            NavigationView.b((NavigationView) target, canvas);
        } else {
            MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
        }
    }

    @Override
    public void onUpdateDate(String nDate) {
        FragmentFrequentRecords.handleDateUpdate((FragmentFrequentRecords) target, nDate);
    }
}
