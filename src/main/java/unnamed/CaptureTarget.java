package unnamed;

/** The view that an editing tool works in: the target its picks and edits refer to. */
public class CaptureTarget {

    /** The view's component, or null */
    private final java.awt.Component view;

    public CaptureTarget() {
        this(null);
    }

    public CaptureTarget(java.awt.Component view) {
        this.view = view;
    }

    /** The view's bounds (empty without a view). */
    public java.awt.Rectangle getBounds() {
        return view == null ? new java.awt.Rectangle() : view.getBounds();
    }

    /** Where the view is on the screen. */
    public java.awt.Point getLocationOnScreen() {
        return view == null ? new java.awt.Point() : view.getLocationOnScreen();
    }
}
