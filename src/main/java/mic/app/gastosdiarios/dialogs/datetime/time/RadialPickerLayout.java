package mic.app.gastosdiarios.dialogs.datetime.time;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The dial of a time picker; its children are the numbers that can be picked.
 */
public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context) {
        super(context);
    }

    // enables each number of the dial as the array says
    public static void applyBooleanState(RadialPickerLayout layout, Boolean[] states) {
        // Only min(states, children) numbers are touched. Extra entries or children keep their
        // state. Each entry is unboxed, so none may be null.
        for (int i = 0; i < Math.min(states.length, layout.getChildCount()); i++) {
            layout.getChildAt(i).setEnabled(states[i]);
        }
    }
}
