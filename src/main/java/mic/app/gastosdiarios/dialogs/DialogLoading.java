/*
 * Builds a title-less progress dialog whose e-mail and message travel in its arguments Bundle. The
 * factory methods resolve the message before the dialog is shown, and onCreateView reads both
 * strings back into the shared connection layout. The close button gets a ViewClickListener bound
 * to this dialog with index 0.
 */
package mic.app.gastosdiarios.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.listeners.ViewClickListener;
import mic.app.gastosdiarios.R;

/**
 * The progress dialog shown while the app waits for a sign-in or a server: the account's e-mail
 * and what is being done.
 */
public class DialogLoading extends DialogFragment {

    private static final String EMAIL = "email";
    private static final String MESSAGE = "message";

    /**
     * The Google sign-in case is initServer with the fixed sign-in message.
     */
    public static DialogLoading initGoogle(Context context, String email) {
        return initServer(context, email, R.string.message_sign_in_google);
    }

    public static DialogLoading initServer(Context context, String email, int messageRes) {
        Bundle arguments = new Bundle();
        arguments.putString(EMAIL, email);
        // The resource is turned into text here, with the caller's context, so onCreateView only
        // has to read strings.
        arguments.putString(MESSAGE, context.getString(messageRes));
        DialogLoading dialog = new DialogLoading();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme. The style has to be set in onCreate, before the dialog
        // is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_connection, container, false);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.dialog_progress);
        ((TextView) view.findViewById(R.id.textEmail)).setText(requireArguments().getString(EMAIL));
        ((TextView) view.findViewById(R.id.textMessage)).setText(requireArguments().getString(MESSAGE));
        // GONE takes the shared layout's file-name line out of the layout instead of leaving a
        // blank gap.
        view.findViewById(R.id.textFileName).setVisibility(View.GONE);
        view.findViewById(R.id.buttonClose).setOnClickListener(new ViewClickListener(this, 0));
        return view;
    }

    // Close: hides the dialog; the sign-in or request it waits for goes on
    public static void onViewClick(DialogLoading dialog, View view) {
        dialog.dismiss();
    }
}
