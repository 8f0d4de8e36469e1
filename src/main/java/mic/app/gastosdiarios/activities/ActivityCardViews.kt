/*
 * Click handlers for the card views screen's dialogs: one dismisses the dialog it is given, and
 * the other also finishes the screen.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.view.View

class ActivityCardViews : Activity() {

    companion object {
        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        // confirms: closes the dialog and the screen
        @JvmStatic
        fun onDialogButtonClick(activity: ActivityCardViews, dialog: Dialog, view: View) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
