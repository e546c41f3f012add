package unnamed;

/** The transform tool's state in a view: its mode (0 when no transform runs) and the frame it moves an item by. */
public class TransformState {

    public final int mode;
    /** The tool's axis orientation and handedness (as the view gives them). */
    public final int orientation;
    public final int handedness;

    public TransformState(CaptureTarget target) {
        // A null target gives an inactive state with all three values 0.
        mode = target == null ? 0 : target.transformMode;
        orientation = target == null ? 0 : target.transformOrientation;
        handedness = target == null ? 0 : target.transformHandedness;
    }

    public boolean isActive() {
        return mode != 0;
    }

    /** The frame the transform moves the item by: the item's nominal frame. */
    public Frame3 frameFor(ItemInfo item) {
        // Always frame 0 of the item, whatever the mode or orientation.
        return item.getFrame(0);
    }
}
