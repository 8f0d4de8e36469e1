/*
 * Static helpers for the accounts screen. Some dialog buttons only dismiss, a progress dialog
 * closes before its toast, and the account list is read from the database.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios.files.Database;

public class FragmentAccounts extends Fragment {

    public static void onFirstDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSecondDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onThirdDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onFourthDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onFifthDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses through finishProgress, then shows the message briefly, using the progress
     * dialog's context.
     */
    public static void finishProgressWithMessage(FragmentAccounts fragment, String message, ProgressDialog progress) {
        finishProgress(fragment, progress);
        Toast.makeText(progress.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // the list shows the accounts, by name
    public static void updateAccountList(FragmentAccounts fragment, ListView listView) {
        List<String> accounts = new ArrayList<>();
        // With an empty where, every account is read, sorted by name. The cursor closes when the
        // try block ends, and only column 0 is taken.
        try (Cursor cursor = new Database(listView.getContext()).getCursorWhere("table_accounts", "account", "", "account")) {
            while (cursor.moveToNext()) accounts.add(cursor.getString(0));
        }
        // Each name becomes one text row; an empty table gives an empty list.
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, accounts));
    }

    public static void finishProgress(FragmentAccounts fragment, ProgressDialog progress) {
        progress.dismiss();
    }
}
