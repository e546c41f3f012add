package unnamed;

import java.util.List;
import org.jogamp.vecmath.Point3d;

/** The bounding box of a set of points, with the source the points come from. */
public class Group2 {

    /**
     * An empty box has min at +∞ and max at -∞, so the first point sets both and min ≤ max means
     * non-empty.
     */
    private float minX = Float.POSITIVE_INFINITY;
    private float minY = Float.POSITIVE_INFINITY;
    private float minZ = Float.POSITIVE_INFINITY;
    private float maxX = Float.NEGATIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;
    private float maxZ = Float.NEGATIVE_INFINITY;

    private Object source;

    /** The frame whose axes the box is measured along (null: the scene's) and the points added by addAll. */
    private Frame3 frame;
    /**
     * These points stay in scene coordinates, while the bounds may be measured along the frame's
     * axes.
     */
    private final List<geometry.Point3f> points = new java.util.ArrayList<>();

    public Group2() {
    }

    /** A box measured along the axes of the frame. */
    public Group2(Frame3 frame) {
        this.frame = frame;
    }

    /** Adds the items: the box grows to hold them, measured along the frame's axes where it has one. */
    public void addAll(List<? extends Item3> items) {
        for (Item3 item : items) {
            geometry.Point3f p = new geometry.Point3f(item.getX(), item.getY(), item.getZ());
            points.add(p);
            add(frame == null ? p : new geometry.Point3f((float) frame.projectX(p.x, p.y, p.z),
                    (float) frame.projectY(p.x, p.y, p.z), (float) frame.projectZ(p.x, p.y, p.z)));
        }
    }

    /** The points added by addAll (scene coordinates); a copy if {@code copy}. */
    public List<geometry.Point3f> getPoints(boolean copy) {
        // Without copy the caller gets the live list, and changes to it change the box's points.
        return copy ? new java.util.ArrayList<>(points) : points;
    }

    public double getWidth() {
        return extentX();
    }

    public double getHeight() {
        return extentY();
    }

    /** The area of the box's xy face. */
    public double getArea() {
        return (double) extentX() * extentY();
    }

    public geometry.Point32 getMin() {
        // On an empty box getMin and getMax give infinities.
        return new geometry.Point32(minX, minY, minZ);
    }

    public geometry.Point32 getMax() {
        return new geometry.Point32(maxX, maxY, maxZ);
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /** Grows the box to hold the items. */
    public void addItems(List<? extends Item3> items) {
        // Unlike addAll, this ignores the frame and records no points.
        for (Item3 item : items) {
            minX = Math.min(minX, item.getX());
            minY = Math.min(minY, item.getY());
            minZ = Math.min(minZ, item.getZ());
            maxX = Math.max(maxX, item.getX());
            maxY = Math.max(maxY, item.getY());
            maxZ = Math.max(maxZ, item.getZ());
        }
    }

    /** Grows the box to hold the point. */
    public void add(geometry.FloatPoint point) {
        minX = Math.min(minX, point.getX());
        minY = Math.min(minY, point.getY());
        minZ = Math.min(minZ, point.getZ());
        maxX = Math.max(maxX, point.getX());
        maxY = Math.max(maxY, point.getY());
        maxZ = Math.max(maxZ, point.getZ());
    }

    /** Whether the box holds at least one point. */
    public boolean isValid() {
        return isValid(this);
    }

    /** The box's extent along x, y and z (0 for an empty box). */
    public float extentX() {
        return isValid() ? maxX - minX : 0f;
    }

    public float extentY() {
        return isValid() ? maxY - minY : 0f;
    }

    public float extentZ() {
        return isValid() ? maxZ - minZ : 0f;
    }

    /** As {@link #add(geometry.FloatPoint)}, for a point of double precision. */
    public void add(geometry.Point32 point) {
        add(new geometry.Point3f(point));
    }

    /** Whether the box exists and holds at least one point. */
    public static boolean isValid(Group2 box) {
        return box != null && box.minX <= box.maxX;
    }

    /** Scales the box about its centre by the factor. */
    public void setScale(double factor) {
        if (!isValid(this)) {
            return;
        }
        // The centre is taken once, before any bound moves.
        float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2, cz = (minZ + maxZ) / 2;
        float f = (float) factor;
        // A negative factor swaps min and max; -1 maps minX to maxX, making the box invalid.
        minX = cx + (minX - cx) * f;
        maxX = cx + (maxX - cx) * f;
        minY = cy + (minY - cy) * f;
        maxY = cy + (maxY - cy) * f;
        minZ = cz + (minZ - cz) * f;
        maxZ = cz + (maxZ - cz) * f;
    }

    /** The centre of the box. */
    public geometry.Point32 getCenter() {
        // On an empty box the centre is NaN (+∞ plus -∞), unlike getPosition, which gives the
        // origin.
        return new geometry.Point32((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** The eight corners of the box; relative to its centre if {@code centered}. */
    public geometry.Point3f[] getCorners(boolean centered) {
        // Bit 0 of i picks x, bit 1 y and bit 2 z; i = 5 gives (maxX, minY, maxZ).
        float cx = centered ? (minX + maxX) / 2f : 0f;
        float cy = centered ? (minY + maxY) / 2f : 0f;
        float cz = centered ? (minZ + maxZ) / 2f : 0f;
        geometry.Point3f[] corners = new geometry.Point3f[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = new geometry.Point3f((i & 1) == 0 ? minX - cx : maxX - cx, (i & 2) == 0 ? minY - cy : maxY - cy,
                    (i & 4) == 0 ? minZ - cz : maxZ - cz);
        }
        return corners;
    }

    /** The centre of the box (the origin while the box is empty). */
    public Point3d getPosition() {
        if (minX > maxX) return new Point3d();
        return new Point3d((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** The distance from the centre of the box to the point. */
    public double distanceTo(double x, double y, double z) {
        return getPosition().distance(new org.jogamp.vecmath.Point3d(x, y, z));
    }

    /** Adds the world points: the box grows to hold them, measured along the frame's axes where it has one. */
    public void addPoints(List<geometry.Point3f> points) {
        if (points != null) {
            for (geometry.Point3f p : points) {
                this.points.add(p);
                // The same frame coordinates as the projections in addAll.
                add(frame == null ? p : new geometry.Point3f(frame.toLocal(new geometry.Point32(p))));
            }
        }
    }

    public boolean hasPoints() {
        return isValid();
    }

    /** Half the box's extent along x and along y. */
    public double getHalfSpanX() {
        return extentX() / 2.0;
    }

    public double getHalfSpanY() {
        return extentY() / 2.0;
    }

    /**
     * The box, in the reference frame's coordinates, of the width x height rectangle centred on the panel frame
     * (null without both frames).
     */
    public static Group2 fromFrames(Frame3 panel, Frame3 reference, double width, double height) {
        if (panel == null || reference == null) {
            return null;
        }
        Group2 box = new Group2(reference);
        // The panel's corners lie in its own xy plane; their extent along the reference z is zero
        // only when that plane is parallel to the reference's xy plane.
        box.addPoints(panel.rectangleCorners(0, 0, 0, width, height));
        return box;
    }
}
