package mic.app.gastosdiarios.files;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import mic.app.gastosdiarios.ads.RewardedManager;

/**
 * Photos of receipts, taken with the camera app.
 */
public class CapturePhotos {

    private final Activity activity;

    public CapturePhotos(Activity activity) {
        this.activity = activity;
    }

    // the rewarded ad's dialog closes and the manager tells whether the reward was earned
    public static void onRewardedClick(Dialog dialog, RewardedManager manager, View view) {
        // The ad's dialog closes before the manager reports the reward.
        dialog.dismiss();
        manager.finish();
    }

    public static void onFirstDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSecondDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // take a photo: the dialog closes and the camera opens
    public static void onDialogButtonClick(CapturePhotos capture, Dialog dialog, View view) {
        // The camera is started without asking for a result, so no photo comes back to this class.
        dialog.dismiss();
        capture.activity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
