/*
 * Welcome screen: its start button goes through the shared listener to onViewClick. That handler
 * clears the first_open flag, opens the main screen and finishes this one.
 */
package mic.app.gastosdiarios.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ViewClickListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions

class ActivityWelcome : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<Button>(R.id.buttonStart).setOnClickListener(ViewClickListener(this, 9))
    }

    companion object {
        private const val TAG: String = "ACTIVITY_WELCOME"

        /**
         * The start button ends the first open, so the next launch goes straight on.
         */
        @JvmStatic
        fun onViewClick(welcome: ActivityWelcome, view: View) {
            Log.i(TAG, "onViewClick()")
            // apply writes to disk in the background, but the in-memory preferences already hold
            // false when the main screen starts.
            Functions(welcome).sharedPreferences.edit().putBoolean("first_open", false).apply()
            welcome.startActivity(Intent(welcome, ActivityMain::class.java))
            // Finishing takes the welcome screen off the back stack, so back from the main screen
            // doesn't show it again.
            welcome.finish()
        }
    }
}
