package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import mic.app.gastosdiarios.dialogs.DialogLoading

/**
 * Signs in to the app's server: a Google account, then the server's answer about its user.
 */
class ActivityDailyExpenses4Login : Activity() {

    companion object {
        private const val TAG = "ACTIVITY_LOGIN"

        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        // the Google sign-in ended: its progress closes, a failure is shown
        @JvmStatic
        fun onSignInResult(activity: ActivityDailyExpenses4Login, loading: DialogLoading, success: Boolean, message: String) {
            // The progress closes whether sign-in worked or not, before any failure message.
            loading.dismiss()
            if (!success) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }

        // an active user of the server ends the login with its email; else the answer is shown
        @JvmStatic
        fun onUserResponse(
            activity: ActivityDailyExpenses4Login, email: String, success: Boolean, state: Boolean,
            message: String, value: Int, otherValue: Int
        ) {
            // Every answer is logged, failed ones too.
            Log.i(TAG, "onUserResponse(): $email $success $state $value $otherValue")
            if (success && state) {
                // The caller reads the signed-in account from the "email" extra of the result.
                activity.setResult(RESULT_OK, Intent().putExtra("email", email))
                activity.finish()
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        }

        // the server is out of service: its message is shown and the login closes
        @JvmStatic
        fun handleServerResponse(activity: ActivityDailyExpenses4Login, active: Boolean, message: String) {
            // An active server leaves the login open and shows nothing.
            if (!active) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                activity.finish()
            }
        }
    }
}
