/*
 * Closes the fragment's dialog whenever one of its buttons is clicked, whatever view was clicked.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentHome extends Fragment {

    public static void onDialogButtonClick(FragmentHome fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
