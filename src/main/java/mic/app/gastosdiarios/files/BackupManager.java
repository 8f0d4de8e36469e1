package mic.app.gastosdiarios.files;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mic.app.gastosdiarios.utils.Functions;

/**
 * The backup files on the device: copies them, gives the local file a backup is downloaded to and
 * keeps the date of the last backup of each service.
 */
public class BackupManager {

    private static final String TAG = "BACKUP_MANAGER";

    private final Context context;

    public BackupManager(Context context) {
        this.context = context;
    }

    // Copies source over target; false when it could not be copied
    public boolean copyFile(File source, File target) {
        // The target is overwritten when it exists. Any IOException, including one from a folder
        // that could not be made, gives false.
        try {
            File folder = target.getParentFile();
            if (folder != null) folder.mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile(): " + e.getMessage());
            return false;
        }
    }

    // The file of the "backups" folder of the app where a backup of that name is downloaded
    public File getFileContainer(String fileName) {
        // In the app's internal files folder. mkdirs does nothing when the folder exists, so
        // calling this each time is harmless.
        File folder = new File(context.getFilesDir(), "backups");
        folder.mkdirs();
        return new File(folder, fileName);
    }

    // service: 2 Google Drive, 3 Dropbox
    public void saveBackupDate(int service) {
        // Stored under "backup_date_" plus the service, for example "backup_date_3", as
        // device-local time. apply() writes in the background.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        new Functions(context).getSharedPreferences().edit().putString("backup_date_" + service, date).apply();
    }
}
