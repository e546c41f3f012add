package unnamed;

import java.util.List;

/** The bounding box of a set of points, with the source the points come from. */
public class Group2 {

    private float minX = Float.POSITIVE_INFINITY;
    private float minY = Float.POSITIVE_INFINITY;
    private float minZ = Float.POSITIVE_INFINITY;
    private float maxX = Float.NEGATIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;
    private float maxZ = Float.NEGATIVE_INFINITY;

    private Object source;

    public void setSource(Object source) {
        this.source = source;
    }

    /** Grows the box to hold the items. */
    public void addItems(List<? extends Item3> items) {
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
    public void add(geometry.Command point) {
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

    /** Whether the box exists and holds at least one point. */
    public static boolean isValid(Group2 box) {
        return box != null && box.minX <= box.maxX;
    }

    /** Scales the box about its centre by the factor. */
    public void setScale(double factor) {
        if (!isValid(this)) {
            return;
        }
        float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2, cz = (minZ + maxZ) / 2;
        float f = (float) factor;
        minX = cx + (minX - cx) * f;
        maxX = cx + (maxX - cx) * f;
        minY = cy + (minY - cy) * f;
        maxY = cy + (maxY - cy) * f;
        minZ = cz + (minZ - cz) * f;
        maxZ = cz + (maxZ - cz) * f;
    }

    /** The centre of the box. */
    public geometry.Point32 getCenter() {
        return new geometry.Point32((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** The eight corners of the box; relative to its centre if {@code centered}. */
    public geometry.Point3f[] getCorners(boolean centered) {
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
    public e.w getPosition() {
        if (minX > maxX) return new e.w();
        return new e.w((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** The distance from the centre of the box to the point. */
    public double distanceTo(double x, double y, double z) {
        return getPosition().distance(new org.jogamp.vecmath.Point3d(x, y, z));
    }
}
