package unnamed;

import java.util.Objects;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;

/**
 * The two anchors that tie a page's image to the scene: an image position (anchorScale, endScale, in pixels)
 * and the scene point it shows (anchor, endAnchor).
 */
public class Corners {

    Point3f anchor;
    Point2f anchorScale;
    Point3f endAnchor;
    Point2f endScale;

    public Corners() {
        clear();
    }

    public Corners(Corners other) {
        copyFrom(other);
    }

    /** Sets every anchor to the origin. */
    public void clear() {
        anchor = new Point3f();
        anchorScale = new Point2f();
        endAnchor = new Point3f();
        endScale = new Point2f();
    }

    public void copyFrom(Corners other) {
        // Every field is copied, so the two Corners never share mutable points. The setters copy
        // for the same reason. A null other throws.
        anchor = new Point3f(other.anchor);
        anchorScale = new Point2f(other.anchorScale);
        endAnchor = new Point3f(other.endAnchor);
        endScale = new Point2f(other.endScale);
    }

    public void setAnchor(Point3f point) {
        anchor = new Point3f(point);
    }

    public void setEndAnchor(Point3f point) {
        endAnchor = new Point3f(point);
    }

    public void setAnchorScale(Point2f position) {
        anchorScale = new Point2f(position);
    }

    public void setEndScale(Point2f position) {
        endScale = new Point2f(position);
    }

    @Override
    public boolean equals(Object obj) {
        // Floats are compared exactly. This relies on all four fields being non-null, which the
        // constructors, clear, copyFrom and the setters keep.
        return obj instanceof Corners other && anchor.equals(other.anchor) && anchorScale.equals(other.anchorScale)
                && endAnchor.equals(other.endAnchor) && endScale.equals(other.endScale);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four mutable fields as equals. Changing a Corners while it is in
        // a hash set or map makes it unfindable.
        return Objects.hash(anchor, anchorScale, endAnchor, endScale);
    }
}
