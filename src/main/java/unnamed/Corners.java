package unnamed;

import java.util.Objects;

/**
 * The two anchors that tie a page's image to the scene: an image position (anchorScale, endScale, in pixels)
 * and the scene point it shows (anchor, endAnchor).
 */
public class Corners {

    e.x anchor;
    e.u anchorScale;
    e.x endAnchor;
    e.u endScale;

    public Corners() {
        clear();
    }

    public Corners(Corners other) {
        copyFrom(other);
    }

    /** Sets every anchor to the origin. */
    public void clear() {
        anchor = new e.x();
        anchorScale = new e.u();
        endAnchor = new e.x();
        endScale = new e.u();
    }

    public void copyFrom(Corners other) {
        anchor = new e.x(other.anchor);
        anchorScale = new e.u(other.anchorScale);
        endAnchor = new e.x(other.endAnchor);
        endScale = new e.u(other.endScale);
    }

    public void setAnchor(e.x point) {
        anchor = new e.x(point);
    }

    public void setEndAnchor(e.x point) {
        endAnchor = new e.x(point);
    }

    public void setAnchorScale(e.u position) {
        anchorScale = new e.u(position);
    }

    public void setEndScale(e.u position) {
        endScale = new e.u(position);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Corners other && anchor.equals(other.anchor) && anchorScale.equals(other.anchorScale)
                && endAnchor.equals(other.endAnchor) && endScale.equals(other.endScale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(anchor, anchorScale, endAnchor, endScale);
    }
}
