/*
 * Adds each point in turn to a new Bounds; an empty list returns that Bounds unchanged.
 */
package unnamed;

/** The bounding box of points. */
public final class PointBounds {

    private PointBounds() {
    }

    public static Bounds of(java.util.List<? extends geometry.FloatPoint> points) {
        Bounds b = new Bounds();
        for (geometry.FloatPoint p : points) {
            b.add(p);
        }
        return b;
    }
}
