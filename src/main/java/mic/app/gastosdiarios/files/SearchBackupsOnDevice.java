package mic.app.gastosdiarios.files;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.models.ModelFileBackup;
import mic.app.gastosdiarios.utils.Functions;

/**
 * The backups kept on the device, in the backups folder of the app.
 */
public class SearchBackupsOnDevice {

    private final Context context;

    public SearchBackupsOnDevice(Context context) {
        this.context = context;
    }

    public static void onDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // the backup chosen replaces the app's database; none chosen, nothing changes
    public static void handleSelectedBackup(SearchBackupsOnDevice search, ModelFileBackup backup) {
        // A null backup means none was chosen. The database file is left untouched.
        if (backup == null) return;
        BackupManager backupManager = new BackupManager(search.context);
        boolean restored = backupManager.copyFile(backupManager.getFileContainer(backup.getFileName()),
                search.context.getDatabasePath("database"));
        new Functions(search.context).toast(restored ? R.string.message_information_02 : R.string.message_attention_04);
    }
}
