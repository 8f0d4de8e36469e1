package talronor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;

import com.dropbox.core.android.AuthActivity;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonCenterAlign;
import com.skydoves.balloon.BalloonPlacement;

import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.fragments.FragmentAccounts;
import mic.app.gastosdiarios.taptargetview.TapTarget;
import mic.app.gastosdiarios.taptargetview.TapTargetView;

/**
 * Runnable that dispatches to the task selected by kind, passing up to three values.
 */
public final class ActivityRunnable implements Runnable {

    public final int kind;
    /**
     * The field names do not match their contents. Depending on kind, these three fields hold
     * whatever values the selected helper needs.
     */
    public final Object activity;
    public final Object intent;
    public final Object extra;

    /**
     * Each argument goes into the field of its name.
     */
    public ActivityRunnable(Object activity, String extra, Object intent, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.extra = extra;
        this.intent = intent;
    }

    /**
     * Fixes kind at 5, so AuthActivity.finishSignIn always receives the activity, the intent and
     * the account.
     */
    public ActivityRunnable(AuthActivity authActivity, Intent intent, String account) {
        kind = 5;

        activity = authActivity;
        this.intent = intent;
        extra = account;
    }

    /**
     * Each argument goes into the field of its name, extra first here, activity second in the
     * first constructor.
     */
    public ActivityRunnable(Object extra, Object activity, Object intent, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Cases 4, 8 and the default case take their first argument from extra. The other cases
        // take it from activity.
        switch (kind) {
            case 0 ->
                    DropboxV7.showEmailOrMessage(
                            (String) extra,
                            (TextView) activity,
                            (DropboxV7) intent
                    );
            case 4 ->
                    ((WorkLauncherImpl) extra).getProcessor().startWork(
                            (StartStopToken) activity,
                            (WorkerParameters.RuntimeExtras) intent
                    );
            case 5 ->
                    AuthActivity.finishSignIn((AuthActivity) activity, (Intent) intent, (String) extra);
            // The balloon shows at the placement given, anchored to the view.
            case 8 -> {
                Balloon balloon = (Balloon) extra;
                BalloonPlacement placement = (BalloonPlacement) intent;
                switch (placement.getType()) {
                    case DROPDOWN -> balloon.showAsDropDown((View) activity, placement.getXOff(), placement.getYOff());
                    case CENTER -> balloon.showAtCenter((View) activity, placement.getXOff(), placement.getYOff(),
                            BalloonCenterAlign.valueOf(placement.getAlign().name()));
                    default -> balloon.showAlign(placement.getAlign(), (View) activity, placement.getSubAnchors(),
                            placement.getXOff(), placement.getYOff());
                }
            }
            case 9 ->
                    FragmentAccounts.finishProgressWithMessage((FragmentAccounts) activity, (String) extra, (ProgressDialog) intent);
            // Any kind from 10 upward, and 1, 2, 3, 6 and 7, lands here.
            default ->
                    TapTargetView.showTarget((TapTargetView) extra, (TapTarget) activity, (ViewGroup) intent);
        }
    }
}
