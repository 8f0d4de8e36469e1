/*
 * Runs a Google Drive session inside a dialog-styled activity. On the first resume it signs the
 * user in with the Drive file scope and builds a DriveService. It then finds, renames or creates
 * the app's folder before doing the action named in the launching intent. Uploads create or
 * overwrite one named file, and the backup mode lists stored backups, downloads the one picked and
 * offers to copy it over the local database. Each Drive call returns a Task whose success listener
 * starts the next step, and a shared failure listener ends the chain by showing the error.
 */
package mic.app.gastosdiarios.google

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnFailureListener
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import java.io.File
import java.util.Collections
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.adapters.AdapterFileBackup
import mic.app.gastosdiarios.files.BackupManager
import mic.app.gastosdiarios.models.ModelFileBackup
import mic.app.gastosdiarios.utils.CustomDialog
import mic.app.gastosdiarios.utils.Functions

class DriveV3 : Activity() {
    /**
     * Guards sign-in so it is launched only on the first onResume; returning from the sign-in
     * screen resumes this activity again and must not start a second sign-in.
     */
    private var isFirstOpen = true
    /**
     * Name of the Drive file to create or overwrite, taken from the "file_drive" extra;
     * searchFileOnFolder matches it against names in the app folder.
     */
    private var fileName: String? = null
    /**
     * Local path of the file to upload, from the "file_path" extra, passed unchanged to createFile
     * and updateFile.
     */
    private var fileSource: String? = null
    /**
     * One of the companion action codes; when the extra is missing it defaults to 9, which
     * executeAction treats as unrecognized and finishes after sign-in and folder lookup have
     * already run.
     */
    private var driveAction = 0
    private var appName: String? = null
    /**
     * Stays null until searchAppFolder, renameAppFolder or createAppFolder stores the Drive id;
     * every later file query, upload and create reads it.
     */
    private var folderId: String? = null
    private var email: String? = null
    private lateinit var progressAction: ProgressBar
    private lateinit var textEmail: TextView
    private lateinit var textFileName: TextView
    private lateinit var textMessage: TextView
    private lateinit var buttonClose: Button
    private var preferences: SharedPreferences? = null
    private lateinit var context: Context
    private lateinit var backupManager: BackupManager
    /**
     * Assigned only in handleSignInResult, so any Drive step reached before a successful sign-in
     * would throw for an uninitialized lateinit property.
     */
    private lateinit var driveService: DriveService
    private lateinit var customDialog: CustomDialog
    /**
     * Backup entries built by setListFiles and shown by the backups dialog; the list click handler
     * indexes into it by position, so it must stay in step with the adapter.
     */
    private val listFiles: ArrayList<ModelFileBackup> = ArrayList()

    public override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_connection)

        context = this
        backupManager = BackupManager(context)
        customDialog = CustomDialog(context)
        preferences = Functions(context).sharedPreferences

        val intent = intent
        fileName = intent.getStringExtra("file_drive")
        fileSource = intent.getStringExtra("file_path")
        // The default 9 matches no action constant, so a launch without this extra signs in and
        // then just closes.
        driveAction = intent.getIntExtra("drive_action", 9)
        appName = context.getString(R.string.app_name)

        val imageLogo = findViewById<ImageView>(R.id.imageLogo)
        val textTitle = findViewById<TextView>(R.id.textTitle)
        imageLogo.setImageResource(R.drawable.drive)
        textTitle.setText(R.string.drive)

        progressAction = findViewById(R.id.progressAction)
        textEmail = findViewById(R.id.textEmail)
        textMessage = findViewById(R.id.textMessage)
        textFileName = findViewById(R.id.textFileName)
        // Initial progress text shown while sign-in and the folder lookup run.
        textMessage.setText(R.string.message_progress_07)

        buttonClose = findViewById(R.id.buttonClose)
        // The close button stays hidden while work is in progress; updateMessage and
        // failureListener reveal it once a step ends.
        buttonClose.visibility = View.GONE
        buttonClose.setOnClickListener {
            logMessage("Session is over...")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: $isFirstOpen")
        // The flag is cleared after launching sign-in so the resume that follows the sign-in
        // result does not repeat it.
        if (isFirstOpen) {
            signInGoogle()
            isFirstOpen = false
        }
    }

    //TODO ACCIONES *****************************************************************************
    private fun executeAction(isOldFolder: Boolean) {
        // Called only after folderId is known; isOldFolder is true only when an existing folder
        // with the current app name was found, so a renamed or newly created folder counts as new.
        when (driveAction) {
            UPLOAD_FILE -> {
                logMessage("UPLOAD_FILE")
                updateMessage(R.string.message_dropbox_01, false)
                // Both upload actions share the same search, then overwrite or create, path; only
                // the automatic one saves the backup date and closes on its own.
                searchFileOnFolder()
            }
            BACKUP_DRIVE -> {
                logMessage("GET_FILE_LIST")
                // A folder that was just created or renamed is not listed; the user gets a message
                // and the close button instead of an empty backups dialog.
                if (isOldFolder) createListFromAppFolder() else updateMessage(R.string.message_drive_10, true)
            }
            UPLOAD_AUTOMATIC_BACKUP -> {
                logMessage("UPLOAD_AUTOMATIC_BACKUP")
                searchFileOnFolder()
            }
            else -> {
                logMessage("Unrecognized action: $driveAction")
                logMessage("Session is over...")
                finish()
            }
        }
    }

    //TODO CARPETA DE LA APP *********************************************************************
    private fun searchAppFolder() {
        logMessage("searchAppFolder()")
        // Scans folders in the order the query returns them and stops at the first one that has
        // either the old or the current app name.
        driveService.queryFolders()
            .addOnSuccessListener { fileList: FileList ->
                val oldFolderName = context.getString(R.string.app_folder_old)
                for (file in fileList.files) {
                    logMessage("Folder: " + file.name + " -> " + file.id)
                    // The folder with the old name is renamed to the current app name
                    if (oldFolderName == file.name) {
                        folderId = file.id
                        renameAppFolder()
                        return@addOnSuccessListener
                    }
                    if (appName == file.name) {
                        folderId = file.id
                        executeAction(true)
                        return@addOnSuccessListener
                    }
                }
                // Reached only when the loop found neither name, because both matches return
                // early; folderId is still null at that point.
                if (folderId == null) {
                    createAppFolder()
                }
            }
            .addOnFailureListener(failureListener("searchAppFolder"))
    }

    private fun renameAppFolder() {
        logMessage("renameAppFolder()")
        // The id returned by the rename replaces folderId, and executeAction(false) then treats
        // the folder as new.
        driveService.renameFolder(folderId!!, appName)
            .addOnSuccessListener { id: String? ->
                folderId = id
                logMessage("Folder was renamed successfully!")
                executeAction(false)
            }
            .addOnFailureListener(failureListener("renameAppFolder"))
    }

    private fun createAppFolder() {
        logMessage("createAppFolder()")
        driveService.createFolder(appName)
            .addOnSuccessListener { id: String? ->
                folderId = id
                logMessage("Folder was created successfully!")
                executeAction(false)
            }
            .addOnFailureListener(failureListener("createAppFolder"))
    }

    private fun createListFromAppFolder() {
        logMessage("createListFromAppFolder()")
        // Builds the backup list from the folder's files; setListFiles also prunes old automatic
        // backups before the dialog shows the list.
        driveService.queryFilesInFolder(folderId)
            .addOnSuccessListener { fileList: FileList ->
                setListFiles(fileList)
                showDialogBackups()
                logMessage("Backup list has items: " + listFiles.size)
            }
            .addOnFailureListener(failureListener("createListFromAppFolder"))
    }

    //TODO ARCHIVO *******************************************************************************
    private fun searchFileOnFolder() {
        logMessage("searchFileOnFolder() -> " + fileName)
        driveService.queryFilesInFolder(folderId)
            .addOnSuccessListener { fileList: FileList ->
                var fileId: String? = null
                for (file in fileList.files) {
                    logMessage("file: " + file.name)
                    if (fileName == file.name) {
                        fileId = file.id
                        break
                    }
                }
                // An existing id means overwrite in place; otherwise a new file is created in the
                // folder.
                if (fileId != null) overwriteFileInFolder(fileId) else newFileInFolder()
                // For automatic backups the listing fetched before the upload is also fed to
                // setListFiles, which prunes old automatic backups in the same session.
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    setListFiles(fileList)
                }
            }
            .addOnFailureListener(failureListener("searchFileOnFolder"))
    }

    private fun newFileInFolder() {
        logMessage("newFileOnFolder()")
        driveService.createFile(fileName, fileSource, folderId)
            .addOnSuccessListener {
                logMessage(fileName + " was created!")
                updateMessage(R.string.message_file_uploaded, fileName)
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    // Records the backup date with argument 2 through BackupManager and then
                    // closes, because automatic uploads need no user action.
                    backupManager.saveBackupDate(2)
                    logMessage("Session is over...")
                    finish()
                }
            }
            .addOnFailureListener(failureListener("newFileOnFolder"))
    }

    private fun overwriteFileInFolder(fileId: String) {
        logMessage("overwriteFileInFolder()")
        driveService.updateFile(fileName, fileSource, folderId, fileId)
            .addOnSuccessListener {
                logMessage(fileName + " was updated!")
                // Manual uploads stay open on the result message until the user presses close.
                updateMessage(R.string.message_file_uploaded, fileName)
                if (driveAction == UPLOAD_AUTOMATIC_BACKUP) {
                    backupManager.saveBackupDate(2)
                    logMessage("Session is over...")
                    finish()
                }
            }
            .addOnFailureListener(failureListener("overwriteFileInFolder"))
    }

    private fun cleanBackupFolder() {
        logMessage("cleanBackupFolder()")
        // After sorting, the newest dates come first, so indices 0 to 7 keep the eight newest
        // entries whatever their type.
        sortListFiles()
        var format: String
        var name: String
        var id: String
        // The walk goes from the end, so removing a deleted entry does not shift those still to be
        // seen.
        for (i in listFiles.indices.reversed()) {
            val backup = listFiles[i]
            // Only positions 8 and up are candidates. With 10 entries, indices 9 and 8 are
            // checked, and each is deleted only if its fileFormat equals the automatic label.
            if (i > 7) {
                format = backup.fileFormat
                name = context.getString(R.string.automatic)
                Log.i(TAG, "name: " + backup.fileName + ", format: " + backup.fileFormat)
                if (format == name) {
                    name = backup.fileName
                    id = backup.fileId
                    // The Drive delete is asynchronous and not awaited; the entry leaves listFiles
                    // at once even if the delete later fails.
                    delete(name, id)
                    listFiles.removeAt(i)
                }
            }
        }
    }

    private fun delete(fileName: String, fileId: String) {
        // Reports failure through the shared failure listener, which sets the status text and
        // shows the close button.
        driveService.deleteFile(fileId)
            .addOnSuccessListener {
                logMessage("$fileName file was deleted!")
            }
            .addOnFailureListener(failureListener("deleteFile"))
    }

    private fun startDownload(fileName: String, idFileOnDrive: String) {
        logMessage("startDownload() -> $fileName")
        // showDialogDownloading points the status view fields at the new dialog, so progress and
        // errors from this download appear there.
        val dialog = showDialogDownloading()
        // BackupManager supplies the local file the download is written to; the same file is later
        // handed to the restore prompt.
        val fileContainer = backupManager.getFileContainer(fileName)
        driveService.downloadFile(fileContainer, idFileOnDrive)
            .addOnSuccessListener {
                logMessage("Download finished!")
                dialog.dismiss()
                updateMessage(R.string.message_file_downloaded, fileName)
                // The restore prompt opens only after a successful download; declining it leaves
                // the database untouched.
                showDialogRestoreBackup(fileContainer!!)
            }
            .addOnFailureListener(failureListener("startDownload"))
    }

    private fun restore(fileContainer: File) {
        // Resolves the app's database file named "database", which the downloaded backup replaces.
        val path = context.getDatabasePath("database").toString()
        val databaseFile = File(path)
        // copyFile reports success as a boolean; the result picks an information dialog naming the
        // file or an attention dialog.
        if (backupManager.copyFile(fileContainer, databaseFile)) {
            customDialog.showDialog(R.string.message_information_02, fileContainer.name, R.layout.dialog_information)
        } else customDialog.showDialog(R.string.message_attention_04, "", R.layout.dialog_attention)
    }

    //TODO CONEXIÓN ******************************************************************************
    private fun signInGoogle() {
        logMessage("signInGoogleDrive()")
        // Configurar opciones del cliente
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .requestEmail()
            .build()

        // Crear un cliente GoogleSignInClient y configurar el objeto 'Intent' para el proceso
        // de inicio de sesion.
        val client = GoogleSignIn.getClient(this, options)
        val signInIntent = client.signInIntent
        // The result comes back in onActivityResult, matched by REQUEST_CODE_SIGN_IN.
        startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            logMessage("REQUEST_CODE_SIGN_IN")
            // A cancelled sign-in or missing result data ends the session on an authentication
            // error with the close button shown.
            if (resultCode == RESULT_OK && result != null) {
                logMessage("Signed in successfully!")
                handleSignInResult(result)
            } else {
                logMessage("resultCode: $resultCode")
                updateMessage(R.string.message_authentication_error, true)
            }
        }
    }

    private fun handleSignInResult(result: Intent) {
        // Reads the account from the returned intent; the resulting Task runs the Drive setup only
        // on success.
        GoogleSignIn.getSignedInAccountFromIntent(result)
            .addOnSuccessListener { googleAccount: GoogleSignInAccount ->
                email = googleAccount.email
                textEmail.text = email
                logMessage("Signed in as: " + email)

                val sharedPreferences = Functions(context).sharedPreferences!!
                val editor = sharedPreferences.edit()
                // The signed-in email is saved under "backup_email" so other screens can read
                // which account holds the backups.
                editor.putString("backup_email", googleAccount.email)
                editor.apply()

                // The credential carries the same drive.file scope as the sign-in and is bound to
                // the chosen account, so Drive requests are authorized as that user.
                val credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE))
                credential.selectedAccount = googleAccount.account
                val drive = Drive.Builder(NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
                    .setApplicationName(appName)
                    .build()
                driveService = DriveService(drive)
                // Starts the folder step only after driveService exists, so the chain cannot use
                // an uninitialized service.
                searchAppFolder()
            }
            .addOnFailureListener(failureListener("handleSignInResult"))
    }

    private fun failureListener(methodName: String): OnFailureListener {
        // Each Drive step passes its own name, so the shown message reads, for example,
        // "searchAppFolder(): " followed by the exception text; the chain stops there and the user
        // closes manually.
        return OnFailureListener { e: Exception ->
            val message = methodName + "(): " + e.message
            logMessage(message)
            textMessage.text = message
            buttonClose.visibility = View.VISIBLE
            progressAction.visibility = View.GONE
        }
    }


    //TODO ADAPTADOR *****************************************************************************
    private fun setListFiles(fileList: FileList) {
        // Keeps only files whose text after the last dot is sqlite, string or db; each becomes a
        // ModelFileBackup with the date and type derived from its name.
        var name: String?
        var date: String
        var type: String
        var extension: String
        for (file in fileList.files) {
            name = file.name
            date = getDate(name)
            type = getType(name)
            // getExtension returns the whole name when there is no dot, so a name without an
            // extension is dropped by the filter below.
            extension = getExtension(name!!)
            val savedFormat = when (extension) {
                "sqlite", "string", "db" -> true
                else -> false
            }
            if (savedFormat) {
                listFiles.add(ModelFileBackup(name, date, type, file.id))
            }
        }
        // Cleanup runs every time the list is built, so opening the backup list can also delete
        // old automatic backups on Drive. Deletions are fired without waiting, and their entries
        // leave listFiles at once.
        cleanBackupFolder()
    }

    //TODO DIALOGOS ******************************************************************************
    private fun showDialogDownloading(): Dialog {
        // Reuses the connection layout in a cancelable dialog shown over the activity.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_connection)
        dialog.setCancelable(true)
        dialog.show()

        val imageLogo = dialog.findViewById<ImageView>(R.id.imageLogo)
        val textTitle = dialog.findViewById<TextView>(R.id.textTitle)
        imageLogo.setImageResource(R.drawable.drive)
        textTitle.setText(R.string.drive)
        // These assignments replace the activity's view fields, so later updateMessage and
        // failureListener calls write into this dialog.
        progressAction = dialog.findViewById(R.id.progressAction)
        textMessage = dialog.findViewById(R.id.textMessage)
        textFileName = dialog.findViewById(R.id.textFileName)
        textMessage.setText(R.string.message_dropbox_02)

        buttonClose = dialog.findViewById(R.id.buttonClose)
        buttonClose.visibility = View.GONE
        // Closing this dialog only dismisses it; the activity and the backups dialog stay open.
        buttonClose.setOnClickListener { dialog.dismiss() }
        return dialog
    }

    private fun showDialogBackups() {
        val dialog = customDialog.buildDialog(R.layout.dialog_backups, true)
        val title = customDialog.setTitleDialog(R.id.titleDialog)
        val email = customDialog.setTextDialog(R.id.textEmail)
        val listView = customDialog.setListViewDialog(R.id.listBackups, 1)
        val buttonDeleteAll = customDialog.setButtonDialog(R.id.buttonDeleteAll)
        val buttonClose = customDialog.setButtonDialog(R.id.buttonClose)

        // The delete-all button is disabled on an empty list and also hidden a few lines below, so
        // it is never shown here.
        if (listFiles.isEmpty()) buttonDeleteAll.isEnabled = false
        title.setText(R.string.drive)
        email.text = this.email
        buttonDeleteAll.visibility = View.INVISIBLE

        // The adapter reads listFiles directly, so the list must already be pruned by setListFiles
        // before this call.
        listView.adapter = AdapterFileBackup(context, listFiles, 2)
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position: Int, _ ->
            val backup = listFiles[position]
            val name = backup.fileName
            val fileId = backup.fileId
            startDownload(name, fileId)
        }

        buttonClose.setOnClickListener {
            logMessage("Session is over...")
            dialog.dismiss()
            finish()
        }
        // Dismissing the backups dialog by any route finishes the activity, so the session ends as
        // soon as the list closes.
        dialog.setOnDismissListener {
            logMessage("Session is over...")
            dialog.dismiss()
            finish()
        }
    }

    private fun showDialogRestoreBackup(fileContainer: File) {
        val dialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        val textBody = customDialog.setTextDialog(R.id.textBody)
        textBody.setText(R.string.message_question_04)
        val ok = customDialog.setButtonDialog(R.id.buttonOk)
        val cancel = customDialog.setButtonDialog(R.id.buttonCancel)
        // The dialog is dismissed before restoring, so the result dialog from restore replaces it.
        ok.setOnClickListener { view: View? ->
            dialog.dismiss()
            restore(fileContainer)
        }
        cancel.setOnClickListener { dialog.dismiss() }
    }

    //TODO UTIL *****************************************************************************
    private fun getDate(name: String?): String {
        var date = ""
        if (name != null) {
            // Both patterns take characters 9 to 18, ten characters. A 22-character .db name or a
            // 26-character .sqlite name yields a date; any other name yields an empty string.
            date = if (name.length == 22 && getExtension(name) == "db") name.substring(9, 19)
            else if (name.length == 26 && getExtension(name) == "sqlite") name.substring(9, 19)
            else ""
        }
        return date
    }

    private fun getExtension(name: String): String {
        // lastIndexOf gives -1 when there is no dot, so the substring starts at 0. For example
        // "backup" gives "backup" and "a.tar.db" gives "db".
        val positionDot = name.lastIndexOf(".")
        return name.substring(positionDot + 1, name.length)
    }

    private fun getType(name: String?): String {
        var type = name
        // Three cases: exactly "database.sqlite" gives the user label plus " sqlite", a
        // 26-character .sqlite name gives the automatic label, and any other name is returned
        // unchanged.
        if (name != null) type =
            if (name == "database.sqlite") context.getString(R.string.user) + " sqlite" else if (name.length == 26 && getExtension(
                    name
                ) == "sqlite"
            ) context.getString(R.string.automatic) else name
        return type!!
    }

    private fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    private fun updateMessage(resource: Int, enable: Boolean) {
        // When enable is true the step is final: the close button shows and the spinner hides.
        // When false, work continues with the spinner shown.
        textMessage.setText(resource)
        if (enable) {
            buttonClose.visibility = View.VISIBLE
            progressAction.visibility = View.GONE
        } else {
            buttonClose.visibility = View.GONE
            progressAction.visibility = View.VISIBLE
        }
    }

    /**
     * Always a final state: shows the file name, reveals the close button and hides the spinner.
     */
    private fun updateMessage(resource: Int, fileName: String?) {
        textMessage.setText(resource)
        textFileName.text = fileName
        textFileName.visibility = View.VISIBLE
        buttonClose.visibility = View.VISIBLE
        progressAction.visibility = View.GONE
    }

    private fun sortListFiles() {
        // Dates compare as plain strings, and empty dates sort before any real one; after the
        // reverse the newest dates come first and undated entries fall to the end.
        listFiles.sortWith { o1: ModelFileBackup, o2: ModelFileBackup ->
            compareBackupDates(o1, o2)
        }
        listFiles.reverse()
    }

    // Cerrar la actividad con la tecla BACK
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        when (keyCode) {
            // Finishes on BACK, then still passes the event to the default handler.
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    companion object {
        const val TAG = "DRIVE_V3"
        const val UPLOAD_FILE = 0
        /**
         * BACKUP_DRIVE and GET_FILE_LIST share the value 2, so executeAction's BACKUP_DRIVE branch
         * handles a launch with either constant.
         */
        const val BACKUP_DRIVE = 2
        const val UPLOAD_AUTOMATIC_BACKUP = 3
        const val GET_FILE_LIST = 2
        /**
         * Request code that ties onActivityResult back to the launch in signInGoogle.
         */
        const val REQUEST_CODE_SIGN_IN = 1001

        /**
         * Lexicographic comparison of fileDate strings, so ordering is correct only while dates
         * share one fixed-width layout.
         */
        @JvmStatic
        fun compareBackupDates(o1: ModelFileBackup, o2: ModelFileBackup): Int = o1.fileDate.compareTo(o2.fileDate)
    }
}
