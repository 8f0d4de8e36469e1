package mic.app.gastosdiarios.utils;

import android.app.Dialog;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

public class UpdateManager {

    // the update has been downloaded: the dialog closes and the update is installed
    public static void onUpdateDialogClick(AppUpdateManager manager, Dialog dialog, View view) {
        dialog.dismiss();
        // completeUpdate installs the downloaded update and restarts the app, which is why the
        // dialog is dismissed first.
        manager.completeUpdate();
    }
}
