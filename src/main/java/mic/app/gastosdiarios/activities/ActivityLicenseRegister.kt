/*
 * On creation it asks Functions whether the licence package is valid, and finishes at once if it
 * isn't. Otherwise it sets both licence flags on a PurchaseManager and shows an information
 * dialog. That dialog's dismiss listener finishes the activity, so closing the dialog with its ok
 * button also ends the screen.
 */
package mic.app.gastosdiarios.activities

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.listeners.DialogActionListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.CustomDialog
import mic.app.gastosdiarios.utils.Functions
import mic.app.gastosdiarios.utils.PurchaseManager

/**
 * Registers the licence of the separate licence package, when it is installed and signed with the
 * app's key, and tells the user so; closes on dismiss.
 */
class ActivityLicenseRegister : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Functions(this).isValidLicense()) {
            Log.i(TAG, "No valid licence package.")
            // The return is needed: finish only schedules the close, and without the return
            // onCreate would go on to set the licence flags.
            finish()
            return
        }
        PurchaseManager(this).apply {
            license = true
            apkLicense = true
        }

        val customDialog = CustomDialog(this)
        val dialog = customDialog.buildDialog(R.layout.dialog_information, false)
        // This activity sets no layout of its own, so closing the dialog by any route should end
        // it; the dismiss listener does that.
        dialog.setOnDismissListener { finish() }
        customDialog.setTextDialog(R.id.textLine1).setText(R.string.promo_bought_01)
        customDialog.setTextDialog(R.id.textLine2).setText(R.string.promo_bought_02)
        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener(DialogActionListener(dialog, 14))
    }

    companion object {
        private const val TAG = "LICENSE_REGISTER"

        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
