/*
 * Click handlers for the category editing screen. A list click puts the clicked item's text in the
 * title, and the five dialog handlers each only dismiss the dialog they are given.
 */
package mic.app.gastosdiarios.activities

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.AdapterView

class ActivityEditCategories : Activity() {

    companion object {
        // the category clicked is the one being edited: its name goes to the title
        @JvmStatic
        fun onListItemClick(activity: ActivityEditCategories, parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // getItemAtPosition returns the adapter's item for that row, and its toString is what
            // the title shows, so the title depends on how that item type prints.
            activity.title = parent.getItemAtPosition(position).toString()
        }

        @JvmStatic
        fun onFirstDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onSecondDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onThirdDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onFourthDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onFifthDialogViewClick(dialog: Dialog, view: View) = dialog.dismiss()
    }
}
