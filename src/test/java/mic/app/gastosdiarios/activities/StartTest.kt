/*
 * Checks the app's start path under Robolectric: the Application's setup and language, and where
 * the splash routes (welcome, password, main or the corrupted-app screen). It also covers the
 * password check and main's confirmation before leaving. Preferences are written through Functions
 * before the screen under test is built, since the splash and password screens read them when they
 * start. splashRoute runs the splash past its delay and returns the intent it started, which the
 * routing tests inspect.
 */
package mic.app.gastosdiarios.activities

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import mic.app.gastosdiarios.MainApplication
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowResources
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app: MainApplication = RuntimeEnvironment.getApplication() as MainApplication
    private val preferences = Functions(app).sharedPreferences

    // ActivitySplash after its delay: the activity it started
    private fun splashRoute(): Intent? {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // Idling the main looper for one second runs the splash's posted work, after which it must
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.isFinishing)
        // Returns null if the splash started nothing, which makes the callers' !! fail the test.
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun applicationStartsItsServices() {
        assertEquals(app, MainApplication.instance)
        // The Application has already written this icon pack value at start, before any test code
        // runs.
        assertEquals("pack_icon_transports", preferences.getString("pack_icon_transports_id", ""))
        preferences.edit().putString("application_language", "es").commit()
        // Running onCreate again makes the Application apply the stored language, both to its
        // resources and to the JVM default locale.
        app.onCreate()
        assertEquals("es", app.resources.configuration.locales[0].language)
        assertEquals("es", Locale.getDefault().language)
    }

    @Test
    fun firstOpenShowsWelcomeThenMain() {
        // With a password enabled, the first open still goes to welcome; the password screen comes
        // first only once first_open is false.
        preferences.edit().putBoolean("password_enabled", true).commit()
        val welcome = splashRoute()!!
        assertEquals(ActivityWelcome::class.java.name, welcome.component!!.className)

        val activity = Robolectric.buildActivity(ActivityWelcome::class.java, welcome).setup().get()
        activity.findViewById<Button>(R.id.buttonStart).performClick()
        // The start button writes first_open=false, which changes the next splash route.
        assertFalse(preferences.getBoolean("first_open", true))
        assertEquals(ActivityMain::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the next launch goes straight on, here to the password
        assertEquals(ActivityPassword::class.java.name, splashRoute()!!.component!!.className)
    }

    @Test
    fun withoutPasswordTheSplashOpensMain() {
        // With first_open false and no password enabled, the splash goes straight to main.
        preferences.edit().putBoolean("first_open", false).commit()
        assertEquals(ActivityMain::class.java.name, splashRoute()!!.component!!.className)
    }

    @Test
    fun passwordRefusesEmptyAndWrongAndOpensMainWithTheStoredOne() {
        // This is the stored password the screen compares the typed text with.
        preferences.edit().putString("password", "1234").commit()
        val activity = Robolectric.buildActivity(ActivityPassword::class.java).setup().get()
        val edit = activity.findViewById<EditText>(R.id.editPassword)
        val button = activity.findViewById<Button>(R.id.buttonOk)

        // An empty field shows the empty-password message in a dialog and starts nothing.
        button.performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.message_password_empty), dialog.findViewById<android.widget.TextView>(R.id.textLine2).text.toString())
        dialog.findViewById<Button>(R.id.buttonOk).performClick()
        assertFalse(dialog.isShowing)

        edit.setText("4321")
        button.performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.message_password_wrong), dialog.findViewById<android.widget.TextView>(R.id.textLine2).text.toString())
        dialog.findViewById<Button>(R.id.buttonOk).performClick()
        assertFalse(dialog.isShowing)
        // A wrong password also clears the field, and no activity starts.
        assertEquals("", edit.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)

        edit.setText("1234")
        button.performClick()
        // Only the matching text starts ActivityMain.
        assertEquals(ActivityMain::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(shadows = [UnreadableResources::class])
    fun unreadableResourcesOpenTheCorruptedScreen() {
        // The shadow makes the pixel drawable unreadable, so the splash routes to
        // ActivityAppCorrupted instead of its usual screens.
        val intent = splashRoute()!!
        assertEquals(ActivityAppCorrupted::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityAppCorrupted::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.buttonClose).performClick()
        assertTrue(activity.isFinishing)
        // Close finishes the screen and leaves the corrupted-app message as the latest toast.
        assertEquals(activity.getString(R.string.message_app_corrupted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainAsksBeforeLeaving() {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // Back does not finish main at once but shows a confirmation dialog; Cancel keeps the
        // screen and OK finishes it.
        main.onBackPressedDispatcher.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.buttonCancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.buttonOk).performClick()
        assertTrue(main.isFinishing)
    }

    /** Resources whose app drawables can't be read, as in a damaged install. */
    @Implements(Resources::class)
    class UnreadableResources : ShadowResources() {
        /**
         * Robolectric injects the real Resources object this shadow belongs to, so other drawables
         * can still be read through it.
         */
        @RealObject
        private lateinit var resources: Resources

        @Implementation
        fun getDrawable(id: Int, theme: Resources.Theme?): Drawable {
            // Only R.drawable.pixel throws; every other id goes to the real implementation.
            if (id == R.drawable.pixel) throw Resources.NotFoundException("id $id")
            // The reflector with @Direct calls the original getDrawable and skips this shadow, so
            // the call does not recurse into itself.
            return reflector(Direct::class.java, resources).getDrawable(id, theme)
        }

        @ForType(Resources::class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            fun getDrawable(id: Int, theme: Resources.Theme?): Drawable
        }
    }
}
