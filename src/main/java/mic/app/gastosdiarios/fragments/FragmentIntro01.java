package mic.app.gastosdiarios.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.listeners.MultiCallback;
import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.server.RequestLicense;

/**
 * The first page of the introduction: a licence bought before comes back with the Google account.
 */
public class FragmentIntro01 extends Fragment {

    // signed in: the licence server is asked for that email's licence
    public static void handleSignInResult(FragmentIntro01 fragment, boolean success, String message) {
        if (success) {
            // On success the message carries the email. It also goes to the callback, so the
            // answer can name it.
            new RequestLicense(fragment.requireContext()).validate(message, new MultiCallback(0, fragment, message));
        } else {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    // the licence server's answer for the email: found, the licence is back (RequestLicense kept it);
    // else why not
    public static void onFinished(FragmentIntro01 fragment, String email, boolean success, String message) {
        // A failure with an empty message means the email has no licence; any other message is
        // shown as given.
        String text = success ? fragment.getString(R.string.promo_bought_01)
                : message.isEmpty() ? fragment.getString(R.string.message_not_found_email) + " " + email : message;
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void onDialogButtonClick(FragmentIntro01 fragment, Dialog dialog, View view) {
        dialog.dismiss();
    }
}
