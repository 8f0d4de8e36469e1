/*
 * Looks up views by id inside the root view given at construction, paints each with one of the
 * app's colour resources, and returns it so callers can keep configuring it. Backgrounds use the
 * background colour, text views the text colour and buttons the text_button colour.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mic.app.gastosdiarios.R;

/**
 * Applies the app's colours to the views of a screen, looked up inside its root view.
 */
public class Theme {

    private final Context context;
    private final View root;

    public Theme(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public View setLayoutMain(int id) {
        // findViewById returns null for an id absent from root, and the next line then throws a
        // NullPointerException.
        View layout = root.findViewById(id);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
        return layout;
    }

    public TextView setTextView(int id) {
        TextView textView = root.findViewById(id);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text));
        return textView;
    }

    public Button setButton(int id) {
        Button button = root.findViewById(id);
        button.setTextColor(ContextCompat.getColor(context, R.color.text_button));
        return button;
    }
}
