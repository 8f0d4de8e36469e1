/*
 * Base class for the listener tests. Each test instance gets one set-up activity, a view to click
 * and the app's preferences, plus helpers that show a dialog, add a fragment, take the next
 * started intent and run pending fragment transactions.
 */
package mic.app.gastosdiarios.listeners

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.dialogs.DialogLoading
import mic.app.gastosdiarios.utils.Functions
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// What the dispatcher tests share: a screen, a view clicked, dialogs and fragments on the screen
@RunWith(RobolectricTestRunner::class)
abstract class Dispatching {
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val view = View(activity)
    val preferences = Functions(activity).sharedPreferences

    fun dialog() = Dialog(activity).apply { show() }

    /**
     * commitNow attaches the fragment before returning, so it already has its activity when a
     * handler runs.
     */
    fun <T : Fragment> added(fragment: T): T = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(it, null).commitNow()
    }

    /**
     * Takes the next started intent from the queue; the !! fails the test when none was started.
     */
    fun started() = shadowOf(activity).nextStartedActivity!!

    fun settle() = activity.supportFragmentManager.executePendingTransactions()

    fun loading(): DialogLoading = DialogLoading.initServer(activity, "ana@x.org", R.string.message_progress_07)
        .also { it.show(activity.supportFragmentManager, ""); settle() }
}
