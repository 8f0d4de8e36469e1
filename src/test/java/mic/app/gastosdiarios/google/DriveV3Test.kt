/*
 * Tests the DriveV3 activity, which uploads and restores the app database on Google Drive, against
 * a local HTTPS server. The server keeps each of the account's files under target/drive as id.json
 * metadata plus a content file named by id. drive writes the database, clicks a backups-screen
 * button and passes the started intent to signIn. signIn builds DriveV3, runs the sign-in activity
 * it asked for and returns that result to it. store seeds the server directory, stored reads it
 * back, and until polls while draining the main looper.
 */
package mic.app.gastosdiarios.google

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.model.File
import local.server.LocalHttpsServer
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.ActivityDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DriveV3Test {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server's directory for the account; it is deleted before each test.
     */
    private val account = java.io.File("target/drive/ana@example.com")
    private val folderType = "application/vnd.google-apps.folder"

    @Before
    fun start() {
        account.deleteRecursively()
        System.setProperty("signin.account", "ana@example.com")
        LocalHttpsServer.start()
    }

    @After
    fun stop() {
        System.clearProperty("signin.account")
        LocalHttpsServer.stop()
    }

    // DriveV3 as the backups screen's button opens it, with the app's database as the backup
    private fun drive(button: Int, database: String = ""): DriveV3 {
        // Creates the databases directory if needed and writes the given text as the whole
        // database file, so content checks compare plain text.
        app.getDatabasePath("database").apply { parentFile!!.mkdirs() }.writeText(database)
        val screen = Robolectric.buildActivity(ActivityDatabase::class.java).setup().get()
        screen.findViewById<Button>(button).performClick()
        return signIn(shadowOf(screen).nextStartedActivity)
    }

    // the sign-in screen DriveV3 starts answers it as Android delivers the result
    private fun signIn(intent: Intent): DriveV3 {
        val drive = Robolectric.buildActivity(DriveV3::class.java, intent).setup().get()
        val signIn = shadowOf(drive).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(GoogleSignInClient.SignInActivity::class.java, signIn.intent).setup().get()
        // Hands the sign-in screen's result code and intent back to DriveV3 as an activity result.
        shadowOf(drive).receiveResult(signIn.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return drive
    }

    private fun until(condition: () -> Boolean) {
        // Polls for up to 10 seconds, draining the main looper each turn; the assertion fails the
        // test on timeout.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // the account's files and folders as the Drive server keeps them
    private fun stored(): List<File> = account.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
        .map { GsonFactory.getDefaultInstance().fromString(it.readText(), File::class.java) }

    private fun content(file: File) = java.io.File(account, file.id).readText()

    private fun store(id: String, name: String, type: String, parent: String?, text: String? = null) {
        account.mkdirs()
        // A null parent gives an empty parents list, as for a root folder.
        val file = File().setId(id).setName(name).setMimeType(type).setParents(listOfNotNull(parent))
        java.io.File(account, "$id.json").writeText(GsonFactory.getDefaultInstance().toString(file))
        text?.let { java.io.File(account, id).writeText(it) }
    }

    private fun message(drive: DriveV3) = drive.findViewById<TextView>(R.id.textMessage).text.toString()

    @Test
    fun uploadCreatesTheFolderAndTheFileThenOverwritesIt() {
        // The first upload creates the app folder and the file inside it.
        var drive = drive(R.id.buttonUploadDrive, "first")
        until { message(drive) == app.getString(R.string.message_file_uploaded) }
        assertEquals("ana@example.com", drive.findViewById<TextView>(R.id.textEmail).text.toString())
        val folder = stored().single { it.mimeType == folderType }
        assertEquals(app.getString(R.string.app_name), folder.name)
        val file = stored().single { it.name == "database.sqlite" }
        assertEquals(listOf(folder.id), file.parents)
        assertEquals("first", content(file))

        // The second upload reuses both: still two entries, the same file id holds the new
        // content, and the activity stays open.
        drive = drive(R.id.buttonUploadDrive, "second")
        until { message(drive) == app.getString(R.string.message_file_uploaded) }
        assertEquals("database.sqlite", drive.findViewById<TextView>(R.id.textFileName).text.toString())
        assertEquals(2, stored().size)
        assertEquals("second", content(stored().single { it.id == file.id }))
        assertFalse(drive.isFinishing)
    }

    @Test
    fun theFolderWithTheOldNameIsRenamed() {
        // A root folder with the old app folder name and id old.
        store("old", app.getString(R.string.app_folder_old), folderType, null)
        val drive = drive(R.id.buttonUploadDrive, "data")
        until { message(drive) == app.getString(R.string.message_file_uploaded) }
        // The folder keeps its id, takes the current name and receives the upload; no new folder
        // is created.
        assertEquals(app.getString(R.string.app_name), stored().single { it.id == "old" }.name)
        assertEquals(listOf("old"), stored().single { it.name == "database.sqlite" }.parents)
    }

    @Test
    fun automaticBackupClosesAndDeletesAutomaticBackupsPastEight() {
        store("folder", app.getString(R.string.app_name), folderType, null)
        store("user", "database.sqlite", "application/octet-stream", "folder", "user")
        // Ten automatic backups, 10 to 19 January, next to the user's database.sqlite.
        for (day in 10..19) store("a$day", "database_2024_01_$day.sqlite", "application/octet-stream", "folder", "$day")
        val backup = java.io.File(app.cacheDir, "database_2024_02_01.sqlite").apply { writeText("new") }
        // Starts DriveV3 directly with the automatic-upload action, the file's name and its path.
        val drive = signIn(Intent(app, DriveV3::class.java).putExtra("drive_action", DriveV3.UPLOAD_AUTOMATIC_BACKUP)
            .putExtra("file_drive", backup.name).putExtra("file_path", backup.path))
        // There are 12 entries before the upload and 13 with the new file; deleting 10 and 11
        // January leaves 11. The short sleep gives remaining server requests time before the names
        // are read.
        until { drive.isFinishing && stored().size == 11 }
        Thread.sleep(300)
        val names = stored().filter { it.mimeType != folderType }.map { it.name }
        val kept = listOf("database.sqlite", "database_2024_02_01.sqlite") + (12..19).map { "database_2024_01_$it.sqlite" }
        assertEquals(kept.sorted(), names.sorted())
    }

    @Test
    fun theListShowsTheBackupsAndThePickedOneReplacesTheDatabase() {
        store("folder", app.getString(R.string.app_name), folderType, null)
        store("a", "database_2024_03_01.sqlite", "application/octet-stream", "folder", "backup of march")
        store("b", "notes.txt", "text/plain", "folder", "not a backup")
        // nine older automatic backups: the oldest two are deleted and not listed
        for (day in 11..19) store("a$day", "database_2024_01_$day.sqlite", "application/octet-stream", "folder", "$day")
        val drive = drive(R.id.buttonRestoreDrive)
        until { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.listBackups) != null }
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listBackups)
        // The March backup plus seven of the nine January ones make eight rows; notes.txt isn't
        // listed.
        assertEquals(8, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("database_2024_03_01.sqlite", row.findViewById<TextView>(R.id.textName).text.toString())
        // The detail marks an automatic backup and shows the date part of its name.
        assertEquals(app.getString(R.string.automatic) + "  2024_03_01", row.findViewById<TextView>(R.id.textDetail).text.toString())

        list.performItemClick(row, 0, 0)
        until { ShadowDialog.getLatestDialog().findViewById<View>(R.id.textBody) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonOk).performClick()
        // OK on the confirmation writes the picked file's content over the database.
        assertEquals("backup of march", drive.getDatabasePath("database").readText())
        val done = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.message_information_02), done.findViewById<TextView>(R.id.textLine1).text.toString())
    }

    @Test
    fun aRefusedSignInShowsTheAuthenticationError() {
        // With no account set, the sign-in screen refuses.
        System.clearProperty("signin.account")
        val drive = drive(R.id.buttonUploadDrive, "data")
        assertEquals(app.getString(R.string.message_authentication_error), message(drive))
        assertEquals(View.VISIBLE, drive.findViewById<View>(R.id.buttonClose).visibility)
        // Nothing reached the server.
        assertTrue(stored().isEmpty())
    }
}
