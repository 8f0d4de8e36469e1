/*
 * Holds the help screen's close handler, which finishes the activity whatever view was clicked.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.view.View

class ActivityHelp : Activity() {

    companion object {
        // the close button
        @JvmStatic
        fun onViewClick(activity: ActivityHelp, view: View) = activity.finish()
    }
}
