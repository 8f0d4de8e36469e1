/*
 * Holds the photo screen's close handler, which finishes the activity whatever view was clicked.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.view.View

class ActivityShowPhotos : Activity() {

    companion object {
        // the close button
        @JvmStatic
        fun onViewClick(activity: ActivityShowPhotos, view: View) = activity.finish()
    }
}
