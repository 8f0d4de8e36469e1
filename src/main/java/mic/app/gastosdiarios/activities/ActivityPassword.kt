/*
 * Password gate: the ok button hands the activity and the password field to onEditTextClick, which
 * compares the typed text with the one saved in preferences. A match opens the main screen and
 * finishes this one. An empty entry or a mismatch shows a message dialog built by showMessage, and
 * each case supplies its own button listener. Only the wrong-password dialog also clears the field
 * when closed.
 */
package mic.app.gastosdiarios.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.listeners.DialogActionListener
import app.listeners.MultiClickListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.CustomDialog
import mic.app.gastosdiarios.utils.Functions

class ActivityPassword : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        val editPassword: EditText = findViewById(R.id.editPassword)
        // The field, not the button, is given to the listener so the handler reads its text at the
        // moment of the click.
        findViewById<Button>(R.id.buttonOk).setOnClickListener(MultiClickListener(12, this, editPassword))
    }

    /**
     * A message dialog; its button closes it through the given listener.
     */
    private fun showMessage(messageRes: Int, layoutRes: Int, onOk: (Dialog) -> View.OnClickListener) {
        val customDialog = CustomDialog(this)
        val dialog = customDialog.buildDialog(layoutRes, true)
        customDialog.setTextDialog(R.id.textLine1).setText(R.string.title_password)
        customDialog.setTextDialog(R.id.textLine2).setText(messageRes)
        // The caller builds the button's listener from the new dialog, since that dialog exists
        // only inside this method.
        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener(onOk(dialog))
    }

    companion object {
        private const val TAG: String = "ACTIVITY_PASSWORD"

        // key saved inside preferences
        private const val PASSWORD: String = "password"

        /**
         * The password stored by the app opens the main screen; an empty one or a wrong one is
         * refused with a message.
         */
        @JvmStatic
        fun onEditTextClick(activity: ActivityPassword, editText: EditText, view: View) {
            val typed = editText.text.toString()
            // With no password saved, stored is empty. Because an empty entry is caught first, no
            // typed text can then match, and every entry is refused as wrong.
            val stored = Functions(activity).sharedPreferences.getString(PASSWORD, "") ?: ""
            Log.i(TAG, "onEditTextClick()")
            if (typed.isEmpty()) {
                activity.showMessage(R.string.message_password_empty, R.layout.dialog_attention) { dialog ->
                    DialogActionListener(dialog, 17)
                }
            } else if (typed == stored) {
                activity.startActivity(Intent(activity, ActivityMain::class.java))
                // finish removes the password screen, so back from the main screen doesn't return
                // here.
                activity.finish()
            } else {
                activity.showMessage(R.string.message_password_wrong, R.layout.dialog_information) { dialog ->
                    MultiClickListener(11, activity, dialog)
                }
            }
        }

        // closes the message about a wrong password and clears the field for a new try
        @JvmStatic
        fun onDialogButtonClick(activity: ActivityPassword, dialog: Dialog, view: View) {
            dialog.dismiss()
            // The static handler gets only the activity, so the field is found again by its id.
            activity.findViewById<EditText>(R.id.editPassword).text.clear()
        }

        @JvmStatic
        fun onDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
