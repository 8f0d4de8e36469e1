/*
 * Shows the damaged-app screen with a close button, which is wired through a listener that is
 * given this activity and a Functions helper. The click reaches onFunctionsClick, which shows a
 * toast and closes the app's activities.
 */
package mic.app.gastosdiarios.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.listeners.MultiClickListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.Functions

/**
 * Shown when the app's resources can't be read: says the app is damaged and closes.
 */
class ActivityAppCorrupted : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_corrupted)
        // One Functions helper is made here and handed to the click listener, which the handler
        // then uses for the toast.
        val functions = Functions(this)
        findViewById<Button>(R.id.buttonClose).setOnClickListener(MultiClickListener(7, this, functions))
    }

    companion object {
        @JvmStatic
        fun onFunctionsClick(activity: ActivityAppCorrupted, functions: Functions, view: View) {
            functions.toast(R.string.message_app_corrupted)
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, not only this screen.
            activity.finishAffinity()
        }
    }
}
