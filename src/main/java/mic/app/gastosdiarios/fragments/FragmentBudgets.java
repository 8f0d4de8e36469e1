/*
 * Handlers for the budgets screen: a clicked budget opens its category editor, and the dialog
 * buttons only dismiss.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.activities.ActivityEditCategories;

public class FragmentBudgets extends Fragment {

    // opens the category of the budget clicked
    public static void onListItemClick(FragmentBudgets fragment, AdapterView<?> parent, View view, int position, long id) {
        // The category sent is the clicked item passed through String.valueOf, so it is whatever
        // the item's toString gives, and "null" for a null item.
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityEditCategories.class)
                .putExtra("category", String.valueOf(parent.getItemAtPosition(position))));
    }

    public static void onFirstDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSecondDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onDialogButtonClick(FragmentBudgets fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
