/*
 * Drives the database screen's Dropbox backups against a local HTTPS server, started before each
 * test and stopped after. The server keeps the account's files under target/dropbox. Helpers chain
 * the real screens: link walks the auth activity and the sign-in page, database rewrites the app
 * database with a set number of movements, uploadUserBackup combines both with an upload, and
 * backups opens the restore dialog. Network work runs on worker threads, so waitFor polls a
 * condition while draining the main looper. Tests cover linking, a cancelled sign-in, pruning of
 * automatic backups, restore, an upload before linking, a failed download and a revoked token.
 */
package mic.app.gastosdiarios.dropbox

import android.app.Dialog
import android.database.DatabaseUtils
import android.os.Looper
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import local.server.LocalHttpsServer
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.activities.ActivityDatabase
import mic.app.gastosdiarios.dialogs.DialogBackups
import mic.app.gastosdiarios.files.Database
import mic.app.gastosdiarios.utils.Functions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DropboxTest {

    private val account = "ana@example.com"
    /**
     * The account's folder on the local server's disk; tests seed and read backup files here
     * directly.
     */
    private val folder = File("target/dropbox/$account/Daily Expenses")
    private lateinit var screen: ActivityDatabase
    /**
     * A getter, because screen is only assigned in start(); each read builds Functions on the
     * current screen.
     */
    private val preferences get() = Functions(screen).sharedPreferences

    @Before
    fun start() {
        LocalHttpsServer.start()
        // Removes files left by earlier tests so they don't show up in listings or in pruning.
        File("target/dropbox/$account").deleteRecursively()
        // The sign-in page signs in as this account; tests that clear the property get a failed
        // sign-in.
        System.setProperty("signin.account", account)
        screen = Robolectric.buildActivity(ActivityDatabase::class.java).setup().get()
    }

    @After
    fun stop() = LocalHttpsServer.stop()

    // Link from the backups screen: ActivityDropboxAuth, the sign-in page, back to ActivityDropboxAuth
    private fun link(): TextView {
        click(R.id.buttonLinkDropbox)
        // The auth activity is built from the intent the backups screen started, and the sign-in
        // page from the one the auth activity started.
        val auth = Robolectric.buildActivity(ActivityDropboxAuth::class.java, shadowOf(screen).nextStartedActivity).setup()
        Robolectric.buildActivity(com.dropbox.core.android.AuthActivity::class.java, shadowOf(auth.get()).nextStartedActivity).setup()
        // Pause then resume replays the return from the sign-in page, so the auth activity reads
        // the result as it resumes.
        auth.pause().resume()
        return auth.get().findViewById(R.id.textMessage)
    }

    private fun click(id: Int) = screen.findViewById<Button>(id).performClick()

    /**
     * Polls every 20 ms for up to 20 seconds, draining the main looper each turn so callbacks
     * posted by workers run; the assertion fails the test on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    // the app's database with that many movements
    private fun database(movements: Int) {
        // Deleting first makes the new database hold exactly the given count; the rows get amounts
        // 0 to movements-1, e.g. 3 gives 0, 1, 2.
        screen.deleteDatabase("database")
        Database(screen).use { database ->
            repeat(movements) { database.writableDatabase.execSQL("INSERT INTO table_movements (amount) VALUES (?)", arrayOf(it)) }
        }
    }

    // a database of that many movements, uploaded from the backups screen
    private fun uploadUserBackup(movements: Int) {
        link()
        database(movements)
        click(R.id.buttonUploadDropbox)
        // The test treats the appearance of backup_date_3 in preferences as the end of the upload.
        waitFor { preferences.contains("backup_date_3") }
    }

    // the backups dialog that the restore button opens
    private fun backups(): Dialog {
        click(R.id.buttonRestoreDropbox)
        // The dialog fragment only appears after the worker's listing comes back; the first
        // fragment is taken as DialogBackups.
        waitFor { screen.supportFragmentManager.fragments.isNotEmpty() }
        return (screen.supportFragmentManager.fragments[0] as DialogBackups).dialog!!
    }

    /**
     * Opens and closes a fresh Database for each count.
     */
    private fun movements() = Database(screen).use { DatabaseUtils.queryNumEntries(it.readableDatabase, "table_movements") }

    // the connection dialog that an action shows once the link check has come back from its worker
    private fun dialogOf(action: () -> Unit): Dialog {
        // Checks that the action shows nothing on its own, then waits for a new dialog, so the
        // dialog is known to come after the worker's link check.
        val shown = ShadowDialog.getShownDialogs().size
        action()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        waitFor { ShadowDialog.getShownDialogs().size > shown }
        return ShadowDialog.getLatestDialog()
    }

    private fun message(dialog: Dialog = ShadowDialog.getLatestDialog()) = dialog.findViewById<TextView>(R.id.textMessage).text.toString()

    @Test
    fun linkingStoresACredentialTheServerTakes() {
        assertEquals(screen.getString(R.string.message_drive_01), link().text.toString())
        assertEquals(1, preferences.getInt("dropbox", 0))
        assertTrue(preferences.getBoolean("dropbox_continue", false))
        // The stored credential makes a real call to the local server, which shows that the server
        // accepts it and that it belongs to the account.
        val credential = DbxCredential.Reader.readFully(preferences.getString(DropboxV7.DROPBOX_CREDENTIAL, null))
        val client = DbxClientV2(DbxRequestConfig.newBuilder("test").build(), credential)
        assertEquals(account, client.users().currentAccount.email)
    }

    @Test
    fun cancelledSignInStoresNotLinked() {
        // Without the account property, the sign-in page refuses.
        System.clearProperty("signin.account")
        assertEquals(screen.getString(R.string.message_error_try_again), link().text.toString())
        assertEquals(0, preferences.getInt("dropbox", 1))
        assertFalse(preferences.getBoolean("dropbox_continue", true))
        assertFalse(preferences.contains(DropboxV7.DROPBOX_CREDENTIAL))
    }

    @Test
    fun uploadsAndKeepsTheEightNewestAutomaticBackups() {
        uploadUserBackup(3)
        // The user backup is a byte-for-byte copy of the app database.
        assertTrue(File(folder, "database.sqlite").readBytes().contentEquals(screen.getDatabasePath("database").readBytes()))

        // Nine older automatic backups, 1 to 9 January, with placeholder content.
        for (day in 1..9) File(folder, "database_2024_01_%02d.sqlite".format(day)).writeText("old")
        val automatic = File(screen.filesDir, "database_2024_02_01.sqlite")
        screen.getDatabasePath("database").copyTo(automatic)
        // true marks an automatic backup; the connection dialog closes when it is done.
        val dialog = dialogOf { DropboxV7(screen).startUploadBackup(automatic, true) }
        waitFor { !dialog.isShowing }
        val names = folder.list()!!.sorted()
        // With the new file there are ten automatic backups; the two oldest, 1 and 2 January, are
        // deleted, leaving eight. database.sqlite isn't counted, and it sorts first because '.'
        // comes before '_'.
        assertEquals(listOf("database.sqlite") + (3..9).map { "database_2024_01_%02d.sqlite".format(it) } + automatic.name, names)
        // A freshly built screen shows the date stored under backup_date_3.
        val date = Robolectric.buildActivity(ActivityDatabase::class.java).setup().get().findViewById<TextView>(R.id.textDateDropbox)
        assertEquals(screen.getString(R.string.last_backup, preferences.getString("backup_date_3", null)), date.text.toString())
    }

    @Test
    fun restoresAPickedBackupOverTheDatabase() {
        uploadUserBackup(1)
        // The backup holds one movement and the local database now holds five, so a count of 1
        // after restore shows the backup was applied.
        database(5)

        val backups = backups()
        assertEquals(account, backups.findViewById<TextView>(R.id.textEmail).text.toString())
        val list = backups.findViewById<ListView>(R.id.listBackups)
        // The first row is the user backup: its name, a newline, then more detail.
        assertTrue((list.adapter.getItem(0) as String).startsWith("database.sqlite\n"))
        list.performItemClick(null, 0, 0)

        // The confirmation dialog with textBody appears only after the download; its OK button
        // applies the restore.
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textBody) != null }
        // The connection dialog is found before the confirmation is answered: it is the last shown
        // dialog with textMessage.
        val connection = ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(R.id.textMessage) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.buttonOk).performClick()
        assertEquals(1L, movements())
        assertEquals(screen.getString(R.string.message_information_02), message(connection))
    }

    @Test
    fun anUploadBeforeLinkingOpensTheLinkScreen() {
        click(R.id.buttonUploadDropbox)
        // Nothing starts synchronously; the link screen opens only after the worker finds no link.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ActivityDropboxAuth::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The upload is stored as the pending dropbox_action.
        assertEquals(DropboxV7.UPLOAD_BACKUP, preferences.getInt("dropbox_action", 0))
    }

    @Test
    fun aFailedDownloadOffersNoRestore() {
        uploadUserBackup(1)
        val list = backups().findViewById<ListView>(R.id.listBackups)
        // The file is deleted after the listing was fetched, so the picked download fails.
        File(folder, "database.sqlite").delete()
        val dialog = dialogOf { list.performItemClick(null, 0, 0) }
        // Close shows once the download has failed; no confirmation dialog follows
        waitFor { dialog.findViewById<Button>(R.id.buttonClose).isShown }
        // The connection dialog is still the latest, so no confirmation was shown.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aRevokedTokenClearsTheCredential() {
        link()
        val dropbox = DropboxV7(screen)
        val dialog = dialogOf { dropbox.getBackupList(screen) }
        // Waits for the list call to finish: the email is filled in and the close button shows.
        waitFor { dialog.findViewById<TextView>(R.id.textEmail).text.isNotEmpty() && dialog.findViewById<Button>(R.id.buttonClose).isShown }

        val token = DbxCredential.Reader.readFully(preferences.getString(DropboxV7.DROPBOX_CREDENTIAL, null)).accessToken
        // Revokes the stored token directly on the server, so any later call with it is rejected.
        DbxClientV2(DbxRequestConfig.newBuilder("test").build(), token).auth().tokenRevoke()
        // runAction repeats the action with the revoked token; idling delivers its callbacks.
        DropboxV7.runAction(dropbox)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(preferences.contains(DropboxV7.DROPBOX_CREDENTIAL))
        assertEquals(0, preferences.getInt("dropbox", 1))
        val settings = screen.getString(R.string.title_settings) + "-" + screen.getString(R.string.dropbox)
        // The error message, a blank line, then the settings path: the settings title and Dropbox
        // joined by a hyphen.
        assertEquals(screen.getString(R.string.message_dropbox_03) + "\n\n" + settings, message(dialog))
    }
}
