/*
 * Connects the app to a Dropbox folder to upload documents and database backups, list the backups
 * there, and download one to copy over the local database. A public starter records the action,
 * the local file and the remote name in fields, then calls start, which checks the saved
 * credential on a worker thread. If the app is linked, executeOnBackground builds a client, opens
 * the progress dialog and runs runAction on another worker; if not, the pending action is written
 * to preferences and the auth activity is opened. runAction sets message and errorOccurred, then
 * posts updateConnectionDialog to the main thread, which may open the backups list or the restore
 * confirmation. listFiles is shared by listing, pruning of older automatic backups and the backups
 * dialog.
 */
package mic.app.gastosdiarios.dropbox

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

import app.listeners.DialogActionListener
import app.listeners.ForwardingCallback
import app.listeners.MultiClickListener
import app.listeners.ViewClickListener
import talronor.ActivityRunnable
import talronor.TaskRunnable
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.dialogs.DialogBackups
import mic.app.gastosdiarios.files.BackupManager
import mic.app.gastosdiarios.models.ModelFileBackup
import mic.app.gastosdiarios.utils.CustomDialog
import mic.app.gastosdiarios.utils.Functions

/**
 * Each instance keeps per-run state in fields, so one instance carries one action at a time: a
 * starter overwrites action, file and fileName before the worker reads them.
 */
class DropboxV7(private val context: Context) {

    private val backupManager = BackupManager(context)
    private val functions = Functions(context)
    private val preferences = functions.sharedPreferences

    // Dialog views
    private lateinit var buttonClose: Button
    /**
     * These lateinit views exist only after showDialogConnection has run; updateConnectionDialog,
     * restore and showEmailOrMessage need that order.
     */
    private lateinit var dlgProgress: Dialog
    private lateinit var progressAction: ProgressBar
    private lateinit var textMessage: TextView
    private lateinit var textFileName: TextView

    // Variables
    private var action = 0
    /**
     * Set only by getBackupList; without it showDialogBackups cannot reach a fragment manager.
     */
    private var activity: FragmentActivity? = null
    /**
     * Rebuilt by executeOnBackground from the stored credential; null means runAction skips every
     * action.
     */
    private var client: DbxClientV2? = null
    /**
     * Local file read by uploads, written by downloadBackup and copied over the database by
     * restore.
     */
    private var file: File? = null
    /**
     * Shown in the dialog when the run ends; this default stays if no action ran.
     */
    private var message = context.getString(R.string.message_drive_01)
    /**
     * Set to true by both exception handlers; it keeps an automatic backup's dialog open and
     * blocks the restore prompt.
     */
    private var errorOccurred = false
    /**
     * Remote name under the app folder; for a manual backup it is fixed to database.sqlite.
     */
    private var fileName = ""
    private var account = ""
    /**
     * Remote folder name taken from preferences, defaulting to the app name; every remote path is
     * "/" + this + "/" + name.
     */
    private val folderAppName =
        preferences.getString("dropbox_folder_name", context.getString(R.string.app_name)) ?: ""
    /**
     * Filled by setListFiles from the folder listing and handed to DialogBackups.
     */
    private val listFiles = mutableListOf<ModelFileBackup>()

    /**
     * Keeps the eight newest entries and deletes older automatic backups from Dropbox.
     */
    private fun cleanBackupFolder() {
        Log.i(TAG, "cleanBackupFolder()")
        sortListFiles()
        // A file deleted on Dropbox also leaves listFiles, so the backups dialog no longer lists it.
        // The walk goes from the end, so a removal does not shift the entries still to be seen.
        for (i in listFiles.indices.reversed()) {
            // After sortListFiles the list is newest name first, so indexes 0 to 7 are the eight
            // kept; with 12 entries, indexes 8 to 11 are checked.
            if (i > 7) {
                // Only names typed as automatic by getFileType are pruned, so user backups and
                // other files stay whatever their position.
                if (listFiles[i].fileFormat == context.getString(R.string.automatic)) {
                    if (deleteFile(listFiles[i].fileName)) listFiles.removeAt(i)
                }
            }
        }
    }

    /**
     * Clearing the credential makes getSavedCredential return null, so the next start goes to the
     * auth activity.
     */
    private fun clearKeyToken() {
        val editor = preferences.edit()
        editor.putInt("dropbox", 0)
        editor.remove(DROPBOX_CREDENTIAL)
        editor.apply()
    }

    /**
     * Hides the progress dialog and finishes the auth activity if an instance of it is held.
     */
    private fun close() {
        hideDialogConnection()
        val instance = ActivityDropboxAuth.instance
        instance?.finish()
    }

    /**
     * Remove a backup file of the Dropbox folder
     * @param fileName   The file name
     * @return true when the file was deleted
     */
    private fun deleteFile(fileName: String): Boolean {
        Log.i(TAG, "deleteFile(): $fileName")
        try {
            // A missing file makes getMetadata throw a DbxException, which is caught below and
            // reported as false.
            val pathFolder = "/$folderAppName/$fileName"
            val metadata = client?.files()?.getMetadata(pathFolder)
            if (metadata != null) {
                // Deletion uses the metadata's lower-case path, so the name's case in the listing
                // does not matter.
                client?.files()?.deleteV2(metadata.pathLower)
                Log.i(TAG, "The file: $fileName was successfully deleted!")
                return true
            }
        } catch (e: DbxException) {
            Log.e(TAG, "error: ${e.message}")
        }
        // Also reached when client is null, since metadata is then null.
        return false
    }

    // Download the .sqlite file to be recovered
    @Throws(IOException::class, DbxException::class)
    private fun downloadBackup() {
        Log.i(TAG, "downloadBackup(): $fileName")
        val path = "/$folderAppName/$fileName"
        // When the file is absent this throws, and handleDbxException turns a not_found message
        // into the empty-folder text.
        val metadata = client?.files()?.getMetadata(path)
        if (metadata != null) {
            // The stream opens on the local file before the download starts and is closed by use
            // even if the download throws.
            FileOutputStream(file).use { out ->
                client?.files()?.download(metadata.pathLower)?.download(out)
            }
            // Set only after the download returns, so a failed download keeps the handler's error
            // text.
            message =
                context.getString(R.string.message_file_downloaded) + "\n\n" + fileName
        }
    }

    /**
     * Called on the main thread from start, so the dialog is built there before the worker begins.
     */
    private fun executeOnBackground() {
        Log.i(TAG, "executeOnBackground()")
        // The client is assigned before the worker starts, so runAction sees it.
        client = getClient()
        showDialogConnection()
        val executor = Executors.newSingleThreadExecutor()
        // A single-thread executor runs one task; shutdown lets that task finish and then ends the
        // thread.
        executor.execute { runAction() }
        executor.shutdown()
    }

    // Start action selected by the user and update connection dialog
    private fun runAction() {
        // With no client, no action runs and the dialog still gets updated with the current
        // message.
        if (client != null) {
            try {
                // Every branch may throw; each branch that finishes sets its own message, and both
                // handlers set errorOccurred.
                when (action) {
                    UPLOAD_DOCUMENT -> uploadDocument()
                    UPLOAD_BACKUP -> uploadBackup()
                    DOWNLOAD_BACKUP -> downloadBackup()
                    GET_BACKUPS_LIST -> getBackups()
                    UPLOAD_AUTOMATIC_BACKUP -> {
                        Log.i(TAG, "automatic backup")
                        uploadBackup()
                    }
                }
            } catch (e: DbxException) {
                handleDbxException(e)
            } catch (e: IOException) {
                handleIOException(e)
            }
        }
        // Dialog views may only be touched on the main thread, so the update is posted to its
        // looper.
        Handler(Looper.getMainLooper()).post { updateConnectionDialog() }
    }

    /**
     * Runs on the main thread once the worker finishes and decides what follows in the flow.
     */
    private fun updateConnectionDialog() {
        textMessage.text = message
        progressAction.visibility = View.GONE
        
        // An automatic backup closes the dialog by itself on success; after an error the dialog
        // stays open with the message, and the close button remains hidden.
        val isAutomaticBackup = action == UPLOAD_AUTOMATIC_BACKUP
        if (isAutomaticBackup) {
            if (errorOccurred == false) hideDialogConnection()
        } else {
            buttonClose.visibility = View.VISIBLE
            if (action == GET_BACKUPS_LIST && listFiles.isNotEmpty()) showDialogBackups()
            // Only a download that ran and succeeded offers to replace the database.
            if (action == DOWNLOAD_BACKUP && client != null && !errorOccurred) showDialogConfirmRestore()
        }
    }

    /**
     * Fills listFiles and fetches the account email the backups dialog shows; an empty folder
     * gives the empty-folder message.
     */
    private fun getBackups() {
        Log.i(TAG, "getBackups()")
        setListFiles()
        account = getEmail()
        if (listFiles.isEmpty()) message = context.getString(R.string.message_dropbox_05)
    }

    /**
     * Builds a new client from the stored credential each time it is called; null when no
     * credential is stored or it cannot be read.
     */
    private fun getClient(): DbxClientV2? {
        val savedCredential = getSavedCredential()
        if (savedCredential != null) {
            val config = DbxRequestConfig.newBuilder("dropbox").build()
            return DbxClientV2(config, savedCredential)
        }
        return null
    }

    /**
     * Makes a network call and must run off the main thread; any DbxException gives an empty
     * string.
     */
    private fun getEmail(): String {
        return try {
            client?.users()?.currentAccount?.email ?: ""
        } catch (e: DbxException) {
            Log.e(TAG, e.message ?: "")
            ""
        }
    }

    private fun getExtension(fileName: String): String {
        // With no dot, lastIndexOf returns -1, so the whole name comes back as its own extension.
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    /**
     * Takes the 10 characters after the 9-character prefix; with a 3-character ".db" this gives 22
     * characters in all, with ".sqlite" 26, and any other name gets an empty date.
     */
    private fun getFileDate(fileName: String): String {
        // file format: "database_2021_01_20.sqlite"
        val formatFile = getExtension(fileName)
        return if (fileName.length == 22 && formatFile == "db") {
            fileName.substring(9, 19)
        } else if (fileName.length == 26 && formatFile == "sqlite") {
            fileName.substring(9, 19)
        } else {
            ""
        }
    }

    // User or automatic backup
    private fun getFileType(fileName: String?): String {
        // The fixed manual backup name is typed as a user backup, so pruning never touches it.
        return if (fileName == "database.sqlite") {
            context.getString(R.string.user) + " sqlite"
        } else if (fileName != null && fileName.length == 26) {
            if (getExtension(fileName) == "sqlite") context.getString(R.string.automatic) else fileName
        } else {
            fileName ?: ""
        }
    }

    /**
     * Picks the text shown beside the email while the action runs; listing falls to the default.
     */
    private fun getMessageConnection(): Int {
        return when (action) {
            UPLOAD_DOCUMENT, UPLOAD_BACKUP, UPLOAD_AUTOMATIC_BACKUP -> R.string.message_dropbox_01
            DOWNLOAD_BACKUP -> R.string.message_dropbox_02
            else -> R.string.message_progress_07
        }
    }

    // If credential isn't stored a new authorization is required.
    private fun getSavedCredential(): DbxCredential? {
        val serializedCred = preferences.getString(DROPBOX_CREDENTIAL, null)
        if (serializedCred != null) {
            return try {
                // Parses the stored serialized credential; any parse failure is logged and treated
                // as not linked.
                DbxCredential.Reader.readFully(serializedCred)
            } catch (e: Exception) {
                Log.e(TAG, "getSavedCredential()", e)
                null
            }
        }
        return null
    }

    /**
     * Turns a Dropbox error into the dialog message and clears the stored token when the text
     * points to a bad token.
     */
    private fun handleDbxException(e: DbxException) {
        var msg: String? = e.message
        errorOccurred = true
        // A not_found error, for example a missing app folder, is shown as the empty-folder
        // message.
        if (msg != null && msg.contains("not_found")) {
            msg = context.getString(R.string.message_dropbox_05)
        }
        message = context.getString(R.string.message_error_try_again) + "\n\n" + msg
        
        // These checks run on the built message, which still holds the original error text after
        // the prefix.
        if (message.contains("token is malformed") || 
            message.contains("oauth2-access-token") || 
            message.contains("invalid_access_token")) {
            // After clearing, the next attempt opens the auth activity instead of repeating the
            // failing token.
            clearKeyToken()
            if (message.contains("invalid_access_token")) {
                message = context.getString(R.string.message_dropbox_03) + "\n\n" +
                        context.getString(R.string.title_settings) + "-" +
                        context.getString(R.string.dropbox)
            }
        }
        Log.e(TAG, "Error: ${e.message}")
    }

    private fun handleIOException(e: IOException) {
        errorOccurred = true
        message =
            context.getString(R.string.message_error_try_again) + "\n\n" + e.message
        Log.e(TAG, "Error: ${e.message}")
    }

    // Close the connection dialog
    private fun hideDialogConnection() {
        // Requires showDialogConnection to have run, since dlgProgress is lateinit.
        dlgProgress.dismiss()
    }

    // Check if the app is allowed to connect to Dropbox
    private fun isLogged(): Boolean {
        // Runs on start's worker thread because it makes a network call.
        val savedCredential = getSavedCredential()
        return if (savedCredential == null) {
            false
        } else {
            try {
                val client = getClient()
                // Fetching the account proves the credential works; an expired or revoked
                // credential throws and returns false.
                client?.users()?.currentAccount
                true
            } catch (e: Exception) {
                Log.e(TAG, e.message ?: "")
                false
            }
        }
    }

    // Copy the downloaded file over the app database.
    private fun restore(fileOutput: File) {
        Log.i(TAG, "restore(): $fileName")
        // The target is the path Android gives for the database named "database".
        val databaseFile = File(context.getDatabasePath("database").toString())
        // The result of copyFile alone chooses between the success message with the file name and
        // the attention message.
        if (backupManager.copyFile(fileOutput, databaseFile)) {
            textMessage.setText(R.string.message_information_02)
            textFileName.text = fileName
            textFileName.visibility = View.VISIBLE
        } else {
            textMessage.setText(R.string.message_attention_04)
        }
    }

    // Create a list with the Dropbox backup files
    private fun setListFiles() {
        // Lists the remote app folder; the trailing slash is part of the path passed.
        val result = client?.files()?.listFolder("/$folderAppName/")
        result?.entries?.forEach { file ->
            val name = file.name
            // Only entries with these extensions become backups; any other file in the folder is
            // ignored.
            when (getExtension(name)) {
                "db", "string", "sqlite" -> {
                    // Each entry gets its date and type from the name; the last argument is always
                    // 0 here.
                    listFiles.add(ModelFileBackup(name, getFileDate(name), getFileType(name), 0))
                }
            }
        }
        // compareBackupsByName orders newest name first before pruning.
        listFiles.sortWith { t1, t2 -> compareBackupsByName(t1, t2) }
        // Pruning runs on every listing, so listing and every backup upload both remove old
        // automatic backups.
        cleanBackupFolder()
    }

    private fun showDialogBackups() {
        Log.i(TAG, "showDialogBackups()")
        val activity = activity
        if (activity != null) {
            // The progress dialog is closed before the backups dialog opens.
            hideDialogConnection()
            val dlgBackups =
                DialogBackups.newInstance(
                    context, account, listFiles, ForwardingCallback(this, 1)
                )
            // Passes DOWNLOAD_BACKUP so the backups dialog is set for picking a file to download.
            dlgBackups.setType(R.string.dropbox, DOWNLOAD_BACKUP)
            dlgBackups.show(activity.supportFragmentManager, "")
        } else {
            Log.e(TAG, "Activity is null, cannot show dialog.")
            message = context.getString(R.string.message_error_try_again)
            // This runs on the main thread after updateConnectionDialog has already shown message,
            // so the new text is never displayed.
            hideDialogConnection()
        }
    }

    /**
     * Receives the backup picked in the backups dialog; no choice closes the flow.
     */
    private fun downloadSelectedBackup(backupDropbox: ModelFileBackup?) {
        if (backupDropbox != null) {
            // The download target is a local file named like the remote backup.
            val backupFile = BackupManager(context).getFileContainer(backupDropbox.fileName)
            startDownloadBackup(backupFile)
        } else {
            // Closes the progress dialog and the auth activity, if one is open.
            close()
        }
    }

    // Show dialog confirm restore backup.
    private fun showDialogConfirmRestore() {
        Log.i(TAG, "showDialogConfirmRestore()")
        // The confirm button restores through onDialogButtonClick and the cancel button only
        // dismisses.
        val custom = CustomDialog(context)
        val dialog = custom.buildDialog(R.layout.dialog_confirm, true)
        val tvMessage = custom.setTextDialog(R.id.textBody)
        tvMessage.setText(R.string.message_question_04)
        val btnConfirm = custom.setButtonDialog(R.id.buttonOk)
        val btnCancel = custom.setButtonDialog(R.id.buttonCancel)
        btnConfirm.setOnClickListener(MultiClickListener(dialog, this))
        btnCancel.setOnClickListener(DialogActionListener(dialog, 2))
    }

    // Show Connection dialog
    private fun showDialogConnection() {
        Log.i(TAG, "showDialogConnection()")
        // A new dialog is built on each run, and the lateinit view fields are rebound to it.
        dlgProgress = Dialog(context)
        dlgProgress.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dlgProgress.setContentView(R.layout.dialog_connection)
        // Cancelable, so the user can dismiss it with back even while the close button is hidden.
        dlgProgress.setCancelable(true)
        dlgProgress.show()

        // Update dialog
        val ivLogo = dlgProgress.findViewById<ImageView>(R.id.imageLogo)
        val tvTitle = dlgProgress.findViewById<TextView>(R.id.textTitle)
        
        ivLogo.setImageResource(R.drawable.dropbox)
        tvTitle.setText(R.string.dropbox)
        
        val tvEmail = dlgProgress.findViewById<TextView>(R.id.textEmail)
        progressAction = dlgProgress.findViewById(R.id.progressAction)
        textMessage = dlgProgress.findViewById(R.id.textMessage)
        textFileName = dlgProgress.findViewById(R.id.textFileName)
        buttonClose = dlgProgress.findViewById(R.id.buttonClose)
        buttonClose.visibility = View.GONE
        buttonClose.setOnClickListener(ViewClickListener(this, 2))

        // Get Dropbox account email
        val executor = Executors.newSingleThreadExecutor()
        // The email lookup gets its own executor and runs alongside the action's worker, with the
        // email view passed in.
        executor.execute(TaskRunnable(0, this, tvEmail))
        executor.shutdown()
    }

    /**
     * Sorting by name ascending and reversing gives newest first, because dated names sort by
     * date.
     */
    private fun sortListFiles() {
        // A list of one or none is already sorted; reversing it changes nothing.
        if (listFiles.size > 1) listFiles.sortBy { it.fileName }
        listFiles.reverse()
    }

    // If the app is linked the action selected by the user is executed in background,
    // otherwise ActivityDropboxAuth is opened to link the app.
    private fun start() {
        // permitAll lifts StrictMode's checks on the calling thread. isLogged() calls the Dropbox
        // API, so it runs on a worker thread and its answer is handed back to the main thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // The worker keeps the login check's network call off the main thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val logged = isLogged()
            // The result is handed to the main thread, where the dialog or activity may be opened.
            Handler(Looper.getMainLooper()).post {
                if (logged) {
                    executeOnBackground()
                    Log.i(TAG, "Dropbox: app is linked.")
                } else {
                    startActivityDropboxAuth(context, action, file, fileName)
                    Log.e(TAG, "Dropbox: app isn't linked, open the ActivityDropboxAuth.")
                }
            }
        }
        executor.shutdown()
    }

    // Open Dropbox user authentication
    private fun startActivityDropboxAuth(
        context: Context, action: Int, file: File?, fileName: String,
    ) {
        Log.i(TAG, "ActivityDropboxAuth()")
        // The pending action, remote name and local file name are kept in preferences under these
        // keys before the auth activity opens.
        val editor = preferences.edit()
        editor.putInt("dropbox_action", action)
        editor.putString("file_name", fileName)
        editor.putBoolean("dropbox_show_message", false)
        // Only the file's name is stored, not its full path.
        file?.let { editor.putString("file_output", it.name) }
        editor.apply()
        val intent = Intent(context, ActivityDropboxAuth::class.java)
        context.startActivity(intent)
    }

    // Upload the backup file to the Dropbox folder
    @Throws(IOException::class, DbxException::class)
    private fun uploadBackup() {
        Log.i(TAG, "uploadBackup(): $fileName")
        val folderFile = "/$folderAppName/$fileName"
        // OVERWRITE replaces a file at the same path, so each manual backup replaces the previous
        // database.sqlite.
        FileInputStream(file).use { `in` ->
            client?.files()?.uploadBuilder(folderFile)?.withMode(WriteMode.OVERWRITE)
                ?.uploadAndFinish(`in`)
        }
        // Refreshes listFiles after the upload, which also prunes old automatic backups.
        setListFiles()
        message =
            context.getString(R.string.message_file_uploaded) + "\n\n" + fileName
        backupManager.saveBackupDate(3)
    }

    // Upload a document file to the Dropbox folder
    @Throws(IOException::class, DbxException::class)
    private fun uploadDocument() {
        Log.i(TAG, "uploadDocument(): $fileName")
        val folderFile = "/$folderAppName/$fileName"
        FileInputStream(file).use { `in` ->
            client?.files()?.uploadBuilder(folderFile)?.withMode(WriteMode.OVERWRITE)
                ?.uploadAndFinish(`in`)
        }
        // Update dialog
        message =
            context.getString(R.string.message_file_uploaded) + "\n\n" + fileName
    }

    /**
     * The activity is kept so the backups dialog can be shown with its fragment manager.
     */
    fun getBackupList(activity: FragmentActivity) {
        action = GET_BACKUPS_LIST
        this.activity = activity
        start()
    }

    /**
     * Also called after a backup is picked, which starts a new login check and connection dialog.
     */
    fun startDownloadBackup(file: File) {
        action = DOWNLOAD_BACKUP
        this.file = file
        fileName = file.name
        start()
    }

    /**
     * Automatic backups keep their dated local name; manual ones always upload as database.sqlite.
     */
    fun startUploadBackup(file: File, automatic: Boolean) {
        this.file = file
        action = if (automatic) UPLOAD_AUTOMATIC_BACKUP else UPLOAD_BACKUP
        fileName = if (automatic) file.name else "database.sqlite"
        start()
    }

    /**
     * Documents keep their local name, and uploading one does not refresh or prune listFiles.
     */
    fun startUploadFile(file: File) {
        action = UPLOAD_DOCUMENT
        this.file = file
        fileName = file.name
        start()
    }

    companion object {
        private const val TAG = "DROPBOX_V7"
        const val APP_KEY = "YOUR_DROPBOX_APP_KEY"
        const val FOLDER_V2 = 0
        const val FOLDER_V3 = 1
        const val FOLDER_IOS = 3
        const val DROPBOX_CREDENTIAL = "DROPBOX_CREDENTIAL"
        /**
         * Action codes read by runAction, getMessageConnection and updateConnectionDialog.
         */
        const val UPLOAD_DOCUMENT = 1
        const val UPLOAD_BACKUP = 2
        const val GET_BACKUPS_LIST = 4
        const val DOWNLOAD_BACKUP = 3
        const val UPLOAD_AUTOMATIC_BACKUP = 5

        @JvmStatic
        fun runAction(dropbox: DropboxV7) = dropbox.runAction()

        @JvmStatic
        fun updateConnectionDialog(dropbox: DropboxV7) = dropbox.updateConnectionDialog()

        @JvmStatic
        fun downloadSelectedBackup(dropbox: DropboxV7, backupDropbox: ModelFileBackup?) =
            dropbox.downloadSelectedBackup(backupDropbox)

        /**
         * Compares in reverse, so "b" sorts before "a" and newer dated names come first.
         */
        @JvmStatic
        fun compareBackupsByName(t1: ModelFileBackup, t2: ModelFileBackup): Int =
            t2.fileName.compareTo(t1.fileName)

        @JvmStatic
        fun onViewClick(dropbox: DropboxV7, view: View) = dropbox.close()

        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onDialogButtonClick(dialog: Dialog, dropbox: DropboxV7, view: View) {
            dialog.dismiss()
            // Restores only when a local file is set, which the download path provides.
            if (dropbox.file != null) dropbox.restore(dropbox.file!!)
        }

        /**
         * A blank account is shown as a message instead of an empty email line.
         */
        @JvmStatic
        fun showEmailOrMessage(account: String, tvEmail: TextView, dropbox: DropboxV7) {
            if (account.isNotEmpty()) {
                tvEmail.text = account
                dropbox.textMessage.setText(dropbox.getMessageConnection())
            } else {
                dropbox.textMessage.setText(R.string.message_dropbox_07)
            }
        }

        @JvmStatic
        fun fetchEmailAndShow(dropbox: DropboxV7, tvEmail: TextView) {
            // getEmail makes a network call on the calling thread; the view update is then posted
            // to the main looper.
            val account = dropbox.getEmail()
            Handler(Looper.getMainLooper()).post(ActivityRunnable(tvEmail, account, dropbox, 0))
        }
    }
}
