/*
 * Main menu screen: every entry of its list shares one click path into onTextViewClick, which
 * either starts another activity or lays a report fragment over the content. Back first pops those
 * fragments; when none are left, it asks before leaving through a confirm dialog whose handlers
 * close the dialog or finish the screen. The banner helper is made in onCreate and is told of each
 * later lifecycle step.
 */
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
import androidx.fragment.app.Fragment
import app.listeners.DialogActionListener
import app.listeners.MultiClickListener
import mic.app.gastosdiarios.R
import mic.app.gastosdiarios.ads.BannerManager
import mic.app.gastosdiarios.fragments.FragmentReportByCategory
import mic.app.gastosdiarios.fragments.FragmentReportByDate
import mic.app.gastosdiarios.fragments.FragmentTrends
import mic.app.gastosdiarios.utils.CustomDialog

/**
 * The main screen: each entry of its list opens one part of the app.
 */
class ActivityMain : AppCompatActivity() {

    /**
     * lateinit: this is assigned in onCreate, before onResume, onPause and onDestroy use it.
     */
    private lateinit var bannerManager: BannerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val layoutEntries: LinearLayout = findViewById(R.id.layoutEntries)
        for (i in 0 until layoutEntries.childCount) {
            // Every child of the list must be a TextView, since the cast throws for any other
            // view. The entry itself is passed to the listener, so the handler can tell entries
            // apart by id and log their text.
            val entry = layoutEntries.getChildAt(i) as TextView
            entry.setOnClickListener(MultiClickListener(10, this, entry))
        }

        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // replaces the default back action, which would finish the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // While report fragments are stacked, back removes the top one; only with an empty
            // back stack does it ask to exit.
            override fun handleOnBackPressed() =
                if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else showDialogExit()
        })

        bannerManager = BannerManager(this, findViewById(R.id.floatingButton))
        bannerManager.setBanner(R.string.id_admob_banner_main)
    }

    override fun onResume() {
        super.onResume()
        bannerManager.setResume()
    }

    override fun onPause() {
        // The banner is paused here before super.onPause, and destroyed in onDestroy before
        // super.onDestroy, so it hears of each step before the activity passes it.
        bannerManager.setPause()
        super.onPause()
    }

    override fun onDestroy() {
        bannerManager.setDestroy()
        super.onDestroy()
    }

    // Asks before leaving the app
    private fun showDialogExit() {
        val customDialog = CustomDialog(this)
        val dialog = customDialog.buildDialog(R.layout.dialog_confirm, true)
        // The owner is what lets the static exit handler reach this activity through
        // dialog.ownerActivity to finish it.
        dialog.setOwnerActivity(this)
        customDialog.setTextDialog(R.id.textBody).setText(R.string.message_question_exit)
        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener(DialogActionListener(dialog, 15))
        customDialog.setButtonDialog(R.id.buttonCancel).setOnClickListener(DialogActionListener(dialog, 16))
    }

    companion object {
        private const val TAG: String = "ACTIVITY_MAIN"

        /**
         * Opens the screen of the entry that was clicked.
         */
        @JvmStatic
        fun onTextViewClick(main: ActivityMain, textView: TextView, view: View) {
            Log.i(TAG, "onTextViewClick(): ${textView.text}")
            // Entries for other screens map to an activity class; any other id gives null and
            // starts nothing here.
            val target: Class<*>? = when (textView.id) {
                R.id.textDevelopment -> ActivityDevelopment::class.java
                R.id.textDatabase -> ActivityDatabase::class.java
                R.id.textLicense -> ActivityLicensePurchase::class.java
                else -> null
            }
            if (target != null) main.startActivity(Intent(main, target))

            // the reports open over the main screen; back closes them
            val report: Fragment? = when (textView.id) {
                R.id.textReportByDate -> FragmentReportByDate()
                R.id.textReportByCategory -> FragmentReportByCategory()
                R.id.textTrends -> FragmentTrends()
                else -> null
            }
            // The fragment is added over android.R.id.content, the whole window content, without
            // replacing anything. It goes on the back stack so back removes it. An id found in
            // neither list does nothing at all.
            if (report != null) main.supportFragmentManager.beginTransaction().add(android.R.id.content, report).addToBackStack(null).commit()
        }

        // Exit: closes the dialog and the main screen
        @JvmStatic
        fun onFirstDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
            // ownerActivity is null for a dialog with no owner set, and then only the dialog
            // closes.
            dialog.ownerActivity?.finish()
        }

        @JvmStatic
        fun onSecondDialogViewClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
