package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.activities.ActivityEditRecords;

public class FragmentFrequentRecords extends Fragment {

    // opens the record clicked
    public static void onListItemClick(FragmentFrequentRecords fragment, AdapterView<?> parent, View view, int position, long id) {
        // The adapter's row id goes to the editor as a long extra.
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityEditRecords.class).putExtra("id", id));
    }

    // the dialog closes and the record at the cursor opens
    public static void onCursorDialogClick(Cursor cursor, Dialog dialog, View view) {
        dialog.dismiss();
        // The cursor must sit on a row with an "_id" column, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        dialog.getContext().startActivity(new Intent(dialog.getContext(), ActivityEditRecords.class)
                .putExtra("id", cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
    }

    // the date the records are entered on (dd/MM/yyyy) shows in the title
    public static void handleDateUpdate(FragmentFrequentRecords fragment, String date) {
        fragment.requireActivity().setTitle(date);
    }
}
