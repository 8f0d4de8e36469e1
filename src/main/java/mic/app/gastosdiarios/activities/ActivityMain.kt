package mic.app.gastosdiarios.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.utils.CustomDialog

/**
 * The main screen: each entry of its list opens one part of the app.
 */
class ActivityMain : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val layoutEntries: LinearLayout = findViewById(R.id.layoutEntries)
        for (i in 0 until layoutEntries.childCount) {
            val entry = layoutEntries.getChildAt(i) as TextView
            entry.setOnClickListener { onTextViewClick(this, entry, it) }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = showDialogExit()
        })
    }

    // Asks before leaving the app
    private fun showDialogExit() {
        val customDialog = CustomDialog(this)
        val dialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        dialog.setOwnerActivity(this)
        customDialog.setTextDialog(R.id.textBody).setText(R.string.message_question_exit)
        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener { onFirstDialogViewClick(dialog, it) }
        customDialog.setButtonDialog(R.id.buttonCancel).setOnClickListener { onSecondDialogViewClick(dialog, it) }
    }

    companion object {
        private const val TAG: String = "ACTIVITY_MAIN"

        /**
         * Opens the screen of the entry that was clicked.
         */
        @JvmStatic
        fun onTextViewClick(main: ActivityMain, textView: TextView, view: View) {
            Log.i(TAG, "onTextViewClick(): ${textView.text}")
            val target: Class<*>? = when (textView.id) {
                R.id.textDevelopment -> ActivityDevelopment::class.java
                R.id.textDatabase -> ActivityDatabase::class.java
                else -> null
            }
            if (target != null) main.startActivity(Intent(main, target))
        }

        // Exit: closes the dialog and the main screen
        @JvmStatic
        fun onFirstDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
            dialog.ownerActivity?.finish()
        }

        @JvmStatic
        fun onSecondDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
