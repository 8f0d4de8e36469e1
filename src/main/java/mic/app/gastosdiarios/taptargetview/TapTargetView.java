/*
 * Puts a tap target's title into this text view and attaches the view to a parent group, which
 * lays it out.
 */
package mic.app.gastosdiarios.taptargetview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

// shows a tap target over the screen
public class TapTargetView extends TextView {

    public TapTargetView(Context context) {
        super(context);
    }

    public static void showTarget(TapTargetView view, TapTarget target, ViewGroup parent) {
        view.setText(target.title);
        // Android's addView throws if this view already has a parent.
        parent.addView(view);
    }
}
