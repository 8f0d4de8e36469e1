package mic.app.gastosdiarios.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.activities.ActivityEditRecords;
import mic.app.gastosdiarios.models.ModelCell;

/**
 * The records planned by date.
 */
public class FragmentAgenda extends Fragment {

    // opens the record clicked
    public static void onListItemClick(FragmentAgenda fragment, AdapterView<?> parent, View view, int position, long id) {
        // The row id of the list item goes to the edit screen as the long extra "id".
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityEditRecords.class).putExtra("id", id));
    }

    public static void onCellClick(FragmentAgenda fragment, ModelCell cell, View view) {
        // A cell click is handled as a click on its date.
        onTextClick(fragment, cell.getDate(), view);
    }

    // a date clicked (dd/MM/yyyy) becomes the day shown, in the title
    public static void onTextClick(FragmentAgenda fragment, String date, View view) {
        // The date goes into the activity's title as it is.
        fragment.requireActivity().setTitle(date);
    }
}
