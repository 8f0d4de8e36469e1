/*
 * Opens the edit screen for a tapped movement and closes the fragment's dialog on any of its
 * buttons.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.activities.ActivityEditRecords;

public class FragmentMovementList extends Fragment {

    // opens the movement clicked
    public static void onListItemClick(FragmentMovementList fragment, AdapterView<?> parent, View view, int position, long id) {
        // The adapter's row id goes as a long extra named "id"; the position is not used.
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityEditRecords.class).putExtra("id", id));
    }

    public static void onDialogButtonClick(FragmentMovementList fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
