/*
 * Opens the app's help web page and closes this fragment's dialogs. The link is the website string
 * resource with a help path added, sent as a view intent to whatever app handles it.
 */
package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios.R;

public class FragmentHelp extends Fragment {

    // opens the help on the website
    public static void onViewClick(FragmentHelp fragment, View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://" + fragment.getString(R.string.website) + "/help")));
    }

    /**
     * Any button of the dialog closes it; the view clicked is not read.
     */
    public static void onDialogButtonClick(FragmentHelp fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
