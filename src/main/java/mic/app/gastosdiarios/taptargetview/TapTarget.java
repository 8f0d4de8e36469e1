package mic.app.gastosdiarios.taptargetview;

// what a tap target says
public class TapTarget {

    /**
     * Package-private so TapTargetView can read it for its text.
     */
    final CharSequence title;

    public TapTarget(CharSequence title) {
        this.title = title;
    }
}
