/*
 * Implements several unrelated callback interfaces in one class so results from billing, network
 * requests, sign-in, sharing and futures can be forwarded to static handlers elsewhere along with
 * two stored objects. Only onAcknowledgePurchaseResponse, the Volley onResponse and
 * attachCompleter switch on the code; the other callbacks each have a single fixed destination.
 * The class and role of target and extra change per code and per callback, so an instance must be
 * built with the pairing that the callback it will receive expects, or a cast fails when the
 * result arrives.
 */
package app.listeners;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

import mic.app.gastosdiarios.activities.ActivityDailyExpenses4Login;
import mic.app.gastosdiarios.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios.activities.ActivityStore;
import mic.app.gastosdiarios.dialogs.DialogLoading;
import mic.app.gastosdiarios.dialogs.DialogShare;
import mic.app.gastosdiarios.fragments.FragmentIntro01;
import mic.app.gastosdiarios.google.GoogleCredentialsManager;
import mic.app.gastosdiarios.server.RequestExchangeRate;
import mic.app.gastosdiarios.server.RequestLicense;
import mic.app.gastosdiarios.server.RequestMail;
import mic.app.gastosdiarios.server.ServerDailyExpenses4;
import mic.app.gastosdiarios.server.Services;
import mic.app.gastosdiarios.server.backups.RequestBackups;
import mic.app.gastosdiarios.server.backups.RequestBackupsS3;

import org.json.JSONObject;

// Clases listener con una respuesta en la aplicación, elegidas según el tipo
public final class MultiCallback implements Services.OnFinished, CallbackToFutureAdapter.Resolver,
        GoogleCredentialsManager.SignInCallback,
        ServerDailyExpenses4.OnResponseUser, AcknowledgePurchaseResponseListener, RequestLicense.OnFinishedListener,
        Response.Listener, Response.ErrorListener {

    /**
     * Usually the owner of the request, but for the error callback a JSONObject, for code 1 a
     * Deferred and for the default future path an Executor.
     */
    public final Object target;
    public final Object extra;
    /**
     * Read only by the three switching callbacks; the others ignore it.
     */
    public final int type;

    public MultiCallback(int type, Object target, Object extras) {
        this.type = type;
        this.target = target;
        this.extra = extras;
    }

    @Override
    public void finish(boolean success, String message) {
        // Not switched: any instance used as Services.OnFinished sends its result to
        // FragmentIntro01, with extra cast to String.
        FragmentIntro01.onFinished((FragmentIntro01) target, (String) extra, success, message);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (this.type) {
            case 7:
                // Code 7 stores the Purchase in target and the activity in extra, the reverse of
                // the ActivityStore path, so swapping them fails with ClassCastException.
                ActivityLicensePurchase.onAcknowledgePurchase((Purchase) target, (ActivityLicensePurchase) extra, billingResult);
                break;
            default:
                ActivityStore.onAcknowledgePurchase((ActivityStore) target, (Purchase) extra, billingResult);
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        // Each code fixes both the handler and the response's class, a JSONObject except code 11
        // which receives the raw NetworkResponse; 13 and any unlisted code reach
        // RequestBackupsS3.onBackupResponse.
        switch (this.type) {
            case 10:
                RequestExchangeRate.onRateResponse((String) target, (RequestExchangeRate.OnFinished) extra,
                        (JSONObject) response);
                break;
            case 11:
                RequestMail.onMailResponse((RequestMail) target, (Services.OnFinished) extra, (NetworkResponse) response);
                break;
            case 12:
                ServerDailyExpenses4.onUserResponse((ServerDailyExpenses4) target,
                        (ServerDailyExpenses4.OnResponseUser) extra, (JSONObject) response);
                break;
            case 14:
                RequestBackups.onDownloadResponse((RequestBackups) target, (Services.OnDownloadFinished) extra,
                        (JSONObject) response);
                break;
            case 15:
                RequestBackups.onBackupResponse((RequestBackups) target, (Services.OnBackupFinished) extra,
                        (JSONObject) response);
                break;
            case 16:
                RequestBackups.onSearchResponse((RequestBackups) target, (Services.OnSearchFinished) extra,
                        (JSONObject) response);
                break;
            case 17:
                RequestBackupsS3.onSearchResponse((RequestBackupsS3) target, (Services.OnSearchFinished) extra,
                        (JSONObject) response);
                break;
            default:
                RequestBackupsS3.onBackupResponse((RequestBackupsS3) target, (Services.OnBackupFinished) extra,
                        (JSONObject) response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unswitched, and here target is the JSONObject rather than an owner, so an error listener
        // must be built with that pairing.
        ServerDailyExpenses4.onUserError((JSONObject) target, (ServerDailyExpenses4.OnResponseUser) extra, error);
    }

    @Override
    public void onFinish(Boolean success, String message) {
        DialogShare.onShareFinished((DialogShare) target, (DialogLoading) extra, success, message);
    }

    @Override
    public void onResult(boolean success, String message) {
        ActivityDailyExpenses4Login.onSignInResult((ActivityDailyExpenses4Login) target, (DialogLoading) extra,
                success, message);
    }

    @Override
    public void onResponse(boolean success, boolean state, String message, int value, int otherValue) {
        ActivityDailyExpenses4Login.onUserResponse((ActivityDailyExpenses4Login) target, (String) extra,
                success, state, message, value, otherValue);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Returned as the future's debugging tag, which CallbackToFutureAdapter uses only in its
        // description.
        Object returnedObject;
        switch (this.type) {
            case 1: {
                // the future follows the Deferred; its tag is extra
                Deferred<?> deferred = (Deferred<?>) target;
                // A null cause means the Deferred finished normally, and getCompleted is valid
                // only after completion, which this callback guarantees.
                deferred.invokeOnCompletion(error -> {
                    if (error == null) {
                        completer.set(deferred.getCompleted());
                    } else if (error instanceof CancellationException) {
                        // Coroutine cancellation becomes cancellation of the future rather than an
                        // exception.
                        completer.setCancelled();
                    } else {
                        completer.setException(error);
                    }
                    return Unit.INSTANCE;
                });
                returnedObject = extra;
                break;
            }
            default: {
                // the work extra runs on the executor target, unless the future was cancelled first
                AtomicBoolean cancelled = new AtomicBoolean(false);
                // Runnable::run invokes the listener on the cancelling thread at once, so the flag
                // is set before a task still queued on the executor can start.
                completer.addCancellationListener(() -> cancelled.set(true), Runnable::run);
                ((Executor) target).execute(() -> {
                    // Checked only before the work starts; a cancellation during invoke does not
                    // interrupt it, and the later set has no effect on an already cancelled
                    // future.
                    if (cancelled.get()) return;
                    try {
                        completer.set(((Function0<?>) extra).invoke());
                    } catch (Throwable error) {
                        // Any Throwable from the work, Errors included, fails the future so
                        // waiters are not left pending.
                        completer.setException(error);
                    }
                });
                // This path's tag is Unit rather than a descriptive object.
                returnedObject = Unit.INSTANCE;
                break;
            }
        }
        return returnedObject;
    }
}
