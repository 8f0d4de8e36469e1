/*
 * Keeps the system splash screen up while it checks that a bundled drawable can be loaded. If the
 * drawable is missing, it opens the corrupted-app screen; otherwise, after 700 ms, it routes to
 * the welcome, password or main screen based on two preference flags. The keepSplashScreen flag
 * links the splash condition to this routing and is cleared only after the next activity has been
 * started. Each start method finishes the splash so Back cannot return to it.
 */
package mic.app.gastosdiarios.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions

class ActivitySplash : AppCompatActivity() {

    private lateinit var preferences: SharedPreferences
    /**
     * Polled by the keep-on-screen condition; the splash stays visible while this is true.
     */
    private var keepSplashScreen: Boolean = true

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun canAccessToResources(): Boolean {
        try {
            // check that a drawable can be loaded from resources
            ContextCompat.getDrawable(
                /* context = */ this,
                /* id = */ R.drawable.pixel
            )
            return true
        } catch (ex: Resources.NotFoundException) {
            Log.e("ERROR", "error: ${ex.message}")
        }
        return false
    }

    private fun startActivityAppCorrupted() {
        Log.i(TAG, "startActivityAppCorrupted()")
        this.startActivity(
            Intent(this, ActivityAppCorrupted::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        this.finish()
    }

    private fun startActivityMain() {
        Log.i(TAG, "startActivityMain()")
        this.startActivity(
            Intent(this, ActivityMain::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        this.finish()
    }

    private fun startActivityPassword() {
        Log.i(TAG, "startActivityPassword()")
        this.startActivity(
            Intent(this, ActivityPassword::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        this.finish()
    }

    private fun startActivityWelcome() {
        Log.i(TAG, "startActivityWelcome()")
        this.startActivity(
            Intent(this, ActivityWelcome::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate()")

        // The splash library requires this call before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Keep the splash screen visible until the next activity is started
        splashScreen.setKeepOnScreenCondition { shouldKeepSplashScreen(this) }

        if (canAccessToResources()) {
            // Preferences are assigned only on this branch, and navigateNext reads them, so the
            // delayed task must not be posted on the corrupted path.
            preferences = Functions(this).sharedPreferences
            Handler(Looper.getMainLooper()).postDelayed(
                /* runnable = */ { navigateNext(/* splash = */ this) },
                /* delayMillis = */ DELAY
            )
        } else {
            this.startActivityAppCorrupted()
        }
    }

    companion object {
        // debug tag info
        private const val TAG: String = "ACTIVITY_SPLASH"

        // key saved inside preferences
        private const val FIRST_OPEN: String = "first_open"
        private const val PASSWORD_ENABLED: String = "password_enabled"

        // delay before navigating (in milliseconds)
        private const val DELAY: Long = 7L * 100L

        @JvmStatic
        fun shouldKeepSplashScreen(
            splash: ActivitySplash
        ): Boolean = splash.keepSplashScreen

        private fun navigateNext(splash: ActivitySplash) {
            val pass = splash.preferences.getBoolean(PASSWORD_ENABLED, false)
            // FIRST_OPEN defaults to true, so a fresh install goes to welcome. Welcome wins over
            // password, so first_open=false with password_enabled=true leads to the password
            // screen.
            val welcome = splash.preferences.getBoolean(FIRST_OPEN, true)
            if (welcome) splash.startActivityWelcome()
            else if (pass) splash.startActivityPassword()
            else splash.startActivityMain()
            // Cleared only after the next activity starts, so the splash never uncovers a blank
            // screen.
            splash.keepSplashScreen = false
        }
    }
}
