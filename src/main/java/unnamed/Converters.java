package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/** Conversions between scene points and ground-plane coordinates (the scene's y axis points up). */
public final class Converters {

    private Converters() {
    }

    /** The point with every component that is not a finite number, or negative zero, set to 0. */
    /** How the views highlight the selected parts: in yellow. */
    public static diagnostics.Settings highlightSettings() {
        return new diagnostics.Settings(java.awt.Color.YELLOW);
    }

    /**
     * Changes the given point in place and returns that same object, so the caller's point is
     * cleaned too.
     */
    public static Point3f normalize(Point3f point) {
        point.x = clean(point.x);
        point.y = clean(point.y);
        point.z = clean(point.z);
        return point;
    }

    private static float clean(float value) {
        // NaN and both infinities fail isFinite; 0f and -0f both fail value != 0f, so each comes
        // out as positive 0.
        return Float.isFinite(value) && value != 0f ? value : 0f;
    }

    /** The ground position of a scene point in homogeneous plane coordinates: (x, z, 1). */
    public static Point3d toPlane(Point3d point) {
        return new Point3d(point.x, point.z, 1.0);
    }

    /** The scene point on the ground (y = 0) of homogeneous plane coordinates. */
    public static Point3d fromPlane(Point3d plane) {
        // A w of zero is taken as 1 rather than dividing by zero. For example, (4, 6, 2) gives (2,
        // 0, 3) and (4, 6, 0) gives (4, 0, 6).
        double w = plane.z == 0 ? 1.0 : plane.z;
        return new Point3d(plane.x / w, 0.0, plane.y / w);
    }

    /** Sets every component of the vector that is not a finite number, or negative zero, to 0. */
    public static void sanitize(org.jogamp.vecmath.Tuple3d v) {
        v.x = Double.isFinite(v.x) && v.x != 0d ? v.x : 0d;
        v.y = Double.isFinite(v.y) && v.y != 0d ? v.y : 0d;
        v.z = Double.isFinite(v.z) && v.z != 0d ? v.z : 0d;
    }

    /** The transform a new shape starts with: the identity. */
    public static geometry.Matrix42 defaultTransform() {
        return new geometry.Matrix42();
    }

    /** A scene position as the user reads it: x east, y north, z up (the scene's y axis points up). */
    public static geometry.Vector3 convertPosition(float x, float y, float z) {
        // For example, (1, 2, 3) gives (1, -3, 2).
        return new geometry.Vector3(x, -z, y);
    }

    /**
     * The transform that a coordinate dialog sets up: scaling by {@code scale} about {@code point}, then a move by
     * {@code offset} ({@code relative}) or to {@code position}, in the connection's frame.
     *
     * @param target the item (format) the result is given in
     * @param source the item (format) the values were given in
     */
    public static geometry.Matrix42 toMatrix(boolean relative, Point3d position, Vector3d offset, Vector3d point, Vector3d scale, ConnectionSettings context,
            ListItem target, ListItem source) {
        geometry.Matrix42 m = new geometry.Matrix42();
        m.setIdentity();
        m.m00 = scale.x;
        m.m11 = scale.y;
        m.m22 = scale.z;
        // This translation keeps point fixed under the scaling. For example, with point.x = 2 and
        // scale.x = 3, tx = 2 - 6 = -4, and 3 * 2 - 4 = 2.
        double tx = point.x - scale.x * point.x;
        double ty = point.y - scale.y * point.y;
        double tz = point.z - scale.z * point.z;
        if (relative) {
            tx += offset.x;
            ty += offset.y;
            tz += offset.z;
        } else if (position != null) {
            // Moves the fixed point onto position. Without relative and with a null position, the
            // result only scales about point.
            tx += position.x - point.x;
            ty += position.y - point.y;
            tz += position.z - point.z;
        }
        m.m03 = tx;
        m.m13 = ty;
        m.m23 = tz;
        return m;
    }

    /** A point through a transform (unchanged for none). */
    public static geometry.Point32 toWorld(geometry.Point32 point, geometry.Matrix4 transform) {
        // The transform is applied to a new Point32 built from point, not to point itself.
        geometry.Point32 result = new geometry.Point32(point);
        if (transform != null) {
            transform.transform(result);
        }
        return result;
    }

    /**
     * A transform as text: the rows' values separated by spaces, rows by "; " ({@code rows}) or all on one run;
     * {@code millimetres} gives the translation in millimetres.
     */
    public static String toText(geometry.Matrix42 m, boolean rows, boolean millimetres) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            if (row > 0) {
                // Without rows, all sixteen values are joined by single spaces.
                text.append(rows ? "; " : " ");
            }
            for (int col = 0; col < 4; col++) {
                // Only the translation column (col 3, rows 0 to 2) is scaled, so 0.25 is written
                // as 250.0. The bottom row is never scaled.
                double value = m.getElement(row, col) * (millimetres && col == 3 && row < 3 ? 1000.0 : 1.0);
                text.append(col > 0 ? " " : "").append(value);
            }
        }
        return text.toString();
    }

    /** The placement with its rotation made orthonormal again (its translation kept). */
    public static org.jogamp.vecmath.Matrix4d normalize(org.jogamp.vecmath.Matrix4d settings) {
        // Works on a copy, so the argument is left unchanged.
        org.jogamp.vecmath.Matrix4d normal = new org.jogamp.vecmath.Matrix4d(settings);
        org.jogamp.vecmath.Matrix3d rotation = new org.jogamp.vecmath.Matrix3d();
        normal.getRotationScale(rotation);
        // This also removes any scale or skew in the upper 3x3. Only the translation column passes
        // through as it was.
        rotation.normalize();
        normal.setRotationScale(rotation);
        return normal;
    }

    /** Turns a frame whose Y axis points up into the program's, whose Z axis points up. */
    public static final geometry.Matrix4 AXIS_FLIP = new geometry.Matrix4(new double[] {
            1, 0, 0, 0,
            0, 0, -1, 0,
            0, 1, 0, 0,
            0, 0, 0, 1 });

    /** A point through a transform. */
    public static geometry.Point32 transform(org.jogamp.vecmath.Tuple3f point, geometry.Matrix4 transform) {
        return toWorld(new geometry.Point32(point), transform);
    }
}
