package mic.app.gastosdiarios.taptargetview;

import android.view.View;

// a tap target on a view of the screen
public class ViewTapTarget extends TapTarget {

    private final View view;

    public ViewTapTarget(View view, CharSequence title) {
        super(title);
        this.view = view;
    }

    // runs at once when the view is laid out, else after its layout
    public static void runWhenReady(ViewTapTarget target, Runnable runnable) {
        if (target.view.isLaidOut()) {
            runnable.run();
        } else {
            // View.post queues the runnable on the UI thread. On a view not yet attached, it runs
            // once the view is attached.
            target.view.post(runnable);
        }
    }
}
