package mic.app.gastosdiarios.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.files.BackupManager;
import mic.app.gastosdiarios.models.ModelFileBackup;
import mic.app.gastosdiarios.utils.CustomDialog;

/**
 * Lists the backups of an account; picking one hands it to the listener, closing hands null.
 */
public class DialogBackups extends DialogFragment {

    private static final String TAG = "DIALOG_BACKUPS";

    private Context context;
    private String account;
    private List<ModelFileBackup> listFiles;
    private OnSelectedListener listener;
    private int titleStringRes = R.string.app_name;
    private int action;

    public interface OnSelectedListener {
        void onBackupSelected(ModelFileBackup backupFile);
    }

    public static DialogBackups newInstance(Context context, String account, List<ModelFileBackup> listFiles,
                                            OnSelectedListener listener) {
        DialogBackups dialogBackups = new DialogBackups();
        dialogBackups.context = context;
        dialogBackups.account = account;
        dialogBackups.listFiles = listFiles;
        dialogBackups.listener = listener;
        return dialogBackups;
    }

    // The title, and the action the selected backup is for
    public void setType(int titleStringRes, int action) {
        this.titleStringRes = titleStringRes;
        this.action = action;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_backups);
        ((TextView) dialog.findViewById(R.id.titleDialog)).setText(titleStringRes);
        ((TextView) dialog.findViewById(R.id.textEmail)).setText(account);

        List<String> items = new ArrayList<>();
        for (ModelFileBackup backup : listFiles) {
            items.add(backup.getFileName() + "\n" + backup.getFileFormat() + "  " + backup.getFileDate());
        }
        ListView listView = dialog.findViewById(R.id.listBackups);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(this, parent, view, position, id));
        dialog.findViewById(R.id.buttonClose).setOnClickListener(view -> onFirstViewClick(this, view));
        dialog.findViewById(R.id.buttonDeleteAll).setOnClickListener(view -> onSecondViewClick(this, view));
        return dialog;
    }

    // Close: no backup selected
    public static void onFirstViewClick(DialogBackups dialogBackups, View view) {
        dialogBackups.dismiss();
        dialogBackups.listener.onBackupSelected(null);
    }

    // Delete all: asks before deleting the copies of these backups on the device
    public static void onSecondViewClick(DialogBackups dialogBackups, View view) {
        CustomDialog customDialog = new CustomDialog(dialogBackups.context);
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_confirm, true);
        customDialog.setTextDialog(R.id.textBody).setText(R.string.message_question_delete_copies);
        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener(v -> onDialogButtonClick(dialogBackups, dialog, v));
        customDialog.setButtonDialog(R.id.buttonCancel).setOnClickListener(v -> onDialogViewClick(dialog, v));
    }

    public static void onListItemClick(DialogBackups dialogBackups, AdapterView<?> parent, View view, int position, long id) {
        ModelFileBackup backup = dialogBackups.listFiles.get(position);
        Log.i(TAG, "onListItemClick(): " + backup.getFileName() + ", action " + dialogBackups.action);
        dialogBackups.dismiss();
        dialogBackups.listener.onBackupSelected(backup);
    }

    public static void onDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // Delete all confirmed
    public static void onDialogButtonClick(DialogBackups dialogBackups, Dialog dialog, View view) {
        dialog.dismiss();
        BackupManager backupManager = new BackupManager(dialogBackups.context);
        for (ModelFileBackup backup : dialogBackups.listFiles) {
            if (backupManager.getFileContainer(backup.getFileName()).delete()) {
                Log.i(TAG, "deleted the copy of " + backup.getFileName());
            }
        }
    }
}
