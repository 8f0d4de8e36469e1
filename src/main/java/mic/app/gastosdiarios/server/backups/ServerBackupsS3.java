/*
 * A dialog button handler that only dismisses the dialog it is given, whatever view was clicked.
 */
package mic.app.gastosdiarios.server.backups;

import android.app.Dialog;
import android.view.View;

public class ServerBackupsS3 {

    public static void onDialogButtonClick(ServerBackupsS3 server, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
