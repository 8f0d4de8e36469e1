/*
 * Holds one handler that dismisses whichever dialog it is given and ignores the clicked view.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.view.View

class ActivityDailyExpenses4 : Activity() {

    companion object {
        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()
    }
}
