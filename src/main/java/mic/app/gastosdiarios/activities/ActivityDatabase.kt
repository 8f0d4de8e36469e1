/*
 * Backups screen: each button in its button row goes through one shared click listener to
 * onViewClick, which picks the action by view id. Dropbox work runs through a new DropboxV7 helper
 * on each click. Drive work starts the DriveV3 activity with an action extra, and linking Dropbox
 * opens its auth screen. On every resume the date of the last Dropbox backup is read back from
 * preferences.
 */
package mic.app.gastosdiarios.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ViewClickListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.dropbox.ActivityDropboxAuth
import mic.app.gastosdiarios.dropbox.DropboxV7
import mic.app.gastosdiarios.google.DriveV3
import mic.app.gastosdiarios.utils.Functions

/**
 * The backups screen: links the backup services, uploads a backup of the database and restores
 * one of the backups they hold.
 */
class ActivityDatabase : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_database)
        val layoutButtons: LinearLayout = findViewById(R.id.layoutButtons)
        // Only direct children that are Buttons get the listener; the safe cast skips any other
        // view in the row. A new button also needs a branch in onViewClick to do anything.
        for (i in 0 until layoutButtons.childCount) {
            (layoutButtons.getChildAt(i) as? Button)?.setOnClickListener(ViewClickListener(this, 4))
        }
    }

    override fun onResume() {
        super.onResume()
        // This is read in onResume rather than onCreate, so a date saved while another screen was
        // in front shows on return. With no date saved yet the text shows "-".
        val date = Functions(this).sharedPreferences.getString("backup_date_3", null) ?: "-"
        findViewById<TextView>(R.id.textDateDropbox).text = getString(R.string.last_backup, date)
    }

    companion object {
        private const val TAG: String = "ACTIVITY_DATABASE"

        @JvmStatic
        fun onViewClick(activity: ActivityDatabase, view: View) {
            Log.i(TAG, "onViewClick()")
            // the app's database, uploaded as database.sqlite
            val database = activity.getDatabasePath("database")
            // An id with no branch here does nothing. The database path is worked out before the
            // branch, even for the link button, which doesn't use it.
            when (view.id) {
                R.id.buttonLinkDropbox -> activity.startActivity(Intent(activity, ActivityDropboxAuth::class.java))
                R.id.buttonUploadDropbox -> DropboxV7(activity).startUploadBackup(database, false)
                R.id.buttonRestoreDropbox -> DropboxV7(activity).getBackupList(activity)
                // The extras tell DriveV3 the action, the name to give the uploaded file and the
                // local path to read it from.
                R.id.buttonUploadDrive -> activity.startActivity(Intent(activity, DriveV3::class.java).putExtra("drive_action", DriveV3.UPLOAD_FILE)
                    .putExtra("file_drive", "database.sqlite").putExtra("file_path", database.path))
                R.id.buttonRestoreDrive -> activity.startActivity(Intent(activity, DriveV3::class.java).putExtra("drive_action", DriveV3.GET_FILE_LIST))
            }
        }
    }
}
