package mic.app.gastosdiarios.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mic.app.gastosdiarios.R;

/**
 * Builds and shows the app's dialogs from a layout; the set*Dialog methods look up the views of
 * the last dialog built.
 */
public class CustomDialog {

    private final Context context;
    private Dialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the remembered dialog, so the set*Dialog lookups reach only the newest
     * one. A dialog built earlier is not closed here.
     */
    public Dialog buildDialog(int layoutRes, boolean cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public TextView setTextDialog(int id) {
        return dialog.findViewById(id);
    }

    public TextView setTitleDialog(int id) {
        return dialog.findViewById(id);
    }

    public Button setButtonDialog(int id) {
        return dialog.findViewById(id);
    }

    // dividerHeight in dp between the rows of the list
    public ListView setListViewDialog(int id, int dividerHeight) {
        ListView listView = dialog.findViewById(id);
        // Converts dp to pixels: 2 dp at density 2.75 gives 5.5, which rounds to 6 px.
        listView.setDividerHeight(Math.round(dividerHeight * context.getResources().getDisplayMetrics().density));
        return listView;
    }

    /**
     * A message dialog (dialog_information or dialog_attention): the title, the message and a
     * button that closes it.
     */
    public void showDialog(int titleStringRes, String message, int layoutRes) {
        buildDialog(layoutRes, true);
        setTextDialog(R.id.textLine1).setText(titleStringRes);
        setTextDialog(R.id.textLine2).setText(message);
        // The field is read when the button is clicked, so this closes whichever dialog was built
        // last.
        setButtonDialog(R.id.buttonOk).setOnClickListener(view -> dialog.dismiss());
    }
}
