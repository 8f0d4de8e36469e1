package mic.app.gastosdiarios.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import mic.app.gastosdiarios.ads.RewardedManager;

/**
 * Shares a text: through any app, or straight to one of four apps.
 */
public class DialogShare extends Dialog {

    // the apps of the second to fifth buttons
    private static final String[] PACKAGES = {null, "com.google.android.gm", "com.whatsapp",
            "org.telegram.messenger", "com.facebook.orca"};

    private String subject;
    private String text;

    public DialogShare(Context context, String subject, String text) {
        super(context);
        this.subject = subject;
        this.text = text;
    }

    // sends the text through the app of that button and closes
    private static void share(DialogShare share, int button) {
        // PACKAGES[0] is null, so the first button's intent names no app and any app that takes
        // plain text can receive it.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(PACKAGES[button])
                .putExtra(Intent.EXTRA_SUBJECT, share.subject).putExtra(Intent.EXTRA_TEXT, share.text);
        // Only the first button goes through a chooser, titled with the subject. The other buttons
        // send straight to their app.
        share.getContext().startActivity(button == 0 ? Intent.createChooser(intent, share.subject) : intent);
        share.dismiss();
    }

    public static void onFirstViewClick(DialogShare share, View view) { share(share, 0); }

    public static void onSecondViewClick(DialogShare share, View view) { share(share, 1); }

    public static void onThirdViewClick(DialogShare share, View view) { share(share, 2); }

    public static void onFourthViewClick(DialogShare share, View view) { share(share, 3); }

    public static void onFifthViewClick(DialogShare share, View view) { share(share, 4); }

    // close
    public static void onSixthViewClick(DialogShare share, View view) {
        share.dismiss();
    }

    // the item chosen in the list becomes the text shared
    public static void onFirstListItemClick(DialogShare share, ArrayList list, Dialog dialog, AdapterView<?> parent,
                                            View view, int position, long id) {
        // Only the text is replaced. The share dialog stays open for a button to send it.
        share.text = String.valueOf(list.get(position));
        dialog.dismiss();
    }

    // the item chosen in the list becomes the subject
    public static void onSecondListItemClick(DialogShare share, ArrayList list, Dialog dialog, AdapterView<?> parent,
                                             View view, int position, long id) {
        share.subject = String.valueOf(list.get(position));
        dialog.dismiss();
    }

    // the rewarded ad's dialog closes and the manager tells whether the reward was earned
    public static void onRewardedClick(Dialog dialog, RewardedManager manager, View view) {
        // The ad's dialog closes before the manager reports the reward.
        dialog.dismiss();
        manager.finish();
    }

    public static void onDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // closes the dialog and the share dialog
    public static void onDialogButtonClick(DialogShare share, Dialog dialog, View view) {
        // The inner dialog closes first, then the share dialog it was opened from.
        dialog.dismiss();
        share.dismiss();
    }

    // sent by the server: the progress closes and the answer is shown; sent, the share dialog closes
    public static void onShareFinished(DialogShare share, DialogLoading loading, Boolean success, String message) {
        loading.dismiss();
        Toast.makeText(share.getContext(), message, Toast.LENGTH_LONG).show();
        // A null success counts as not sent, and the share dialog stays open.
        if (Boolean.TRUE.equals(success)) share.dismiss();
    }

    // the reward earned, the text is shared through any app
    public static void handleRewardedFinished(DialogShare share, boolean receivedReward) {
        // Without the reward, nothing is shared and the dialog stays open.
        if (receivedReward) share(share, 0);
    }
}
