/*
 * Holds the confirm handler of the record editing screen's dialog, which dismisses the dialog and
 * then finishes the screen.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.view.View

class ActivityEditRecords : Activity() {

    companion object {
        // confirms: closes the dialog and the screen
        @JvmStatic
        fun onDialogButtonClick(activity: ActivityEditRecords, dialog: Dialog, view: View) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
