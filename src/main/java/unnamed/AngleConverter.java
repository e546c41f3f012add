package unnamed;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4f;

/** Matrix arithmetic of the transforms. */
public final class AngleConverter {

    private AngleConverter() {
    }

    /** The transform whose rotation has the given axes as columns and whose translation is the origin. */
    public static geometry.Matrix4 toMatrix(geometry.Vector3 xAxis, geometry.Vector3 yAxis, geometry.Vector3 zAxis,
            geometry.Point32 origin) {
        // Row-major order. The first row is xAxis.x, yAxis.x, zAxis.x, origin.x, so the axes are
        // columns and the origin is the fourth column.
        return new geometry.Matrix4(new double[] { xAxis.x, yAxis.x, zAxis.x, origin.x, xAxis.y, yAxis.y, zAxis.y,
                origin.y, xAxis.z, yAxis.z, zAxis.z, origin.z, 0, 0, 0, 1 });
    }

    /** The product of the transforms, in their order (the last is applied first). */
    public static geometry.Matrix4 multiply(geometry.Matrix4[] matrices) {
        geometry.Matrix4 result = new geometry.Matrix4();
        // Starting from the identity, an empty array gives the identity.
        result.setIdentity();
        for (geometry.Matrix4 matrix : matrices) {
            // result = result * matrix, so [A, B] gives A·B, and B acts on a point first.
            result.mul(matrix);
        }
        return result;
    }

    /** The inverse of a transform (fails for a singular one). */
    public static geometry.Matrix4 invert(geometry.Matrix4 matrix) {
        geometry.Matrix4 inverse = new geometry.Matrix4();
        inverse.invert(matrix);
        return inverse;
    }

    /** The product of the transforms, in their order (the last is applied first). */
    public static geometry.Matrix42 multiply(geometry.Matrix42[] matrices) {
        geometry.Matrix42 result = new geometry.Matrix42();
        for (geometry.Matrix42 matrix : matrices) {
            result.mul(matrix);
        }
        return result;
    }

    /** The product of the matrices in order (null ones are skipped). */
    public static geometry.Matrix42 multiplySkippingNulls(geometry.Matrix42[] matrices) {
        // Null entries are skipped; an all-null or empty array gives the identity.
        geometry.Matrix42 result = identity();
        for (geometry.Matrix42 m : matrices) {
            if (m != null) {
                result.mul(m);
            }
        }
        return result;
    }

    /** The inverse of a transform (fails for a singular one). */
    public static geometry.Matrix42 invert(geometry.Matrix42 matrix) {
        geometry.Matrix42 inverse = new geometry.Matrix42();
        inverse.invert(matrix);
        return inverse;
    }

    /** The inverse of a 3x3 matrix (fails for a singular one). */
    public static Matrix3d invert3(Matrix3d matrix) {
        Matrix3d inverse = new Matrix3d();
        inverse.invert(matrix);
        return inverse;
    }

    /** The inverse of a 4x4 matrix (fails for a singular one). */
    public static geometry.Matrix42 invert4(geometry.Matrix42 matrix) {
        geometry.Matrix42 inverse = new geometry.Matrix42();
        inverse.invert(matrix);
        return inverse;
    }

    /** A new identity transform. */
    public static Matrix4f identityMatrix() {
        Matrix4f m = new Matrix4f();
        m.setIdentity();
        return m;
    }

    /** A new identity matrix. */
    public static geometry.Matrix42 identity() {
        geometry.Matrix42 m = new geometry.Matrix42();
        m.setIdentity();
        return m;
    }

    /** The matrix of a transform. */
    public static geometry.Matrix42 toMatrix(Matrix4f transform) {
        // A null transform gives the identity.
        return transform == null ? identity() : new geometry.Matrix42(transform);
    }

    /** {@code first * second}: the second applied first. */
    public static geometry.Matrix42 combine(Matrix4f first, geometry.Matrix42 second) {
        geometry.Matrix42 result = toMatrix(first);
        // A null second leaves the first unchanged.
        if (second != null) {
            result.mul(second);
        }
        return result;
    }

    /** Writes the transform's rows as one text line: the label, then the 16 values separated by {@code separator}. */
    public static void write(Matrix4f transform, java.io.DataOutputStream out, String label, String separator) {
        StringBuilder line = new StringBuilder(label);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // An empty separator becomes one space. Label "T" with separator "," gives
                // "T,1.0,0.0,…", 16 values row by row.
                line.append(separator.isEmpty() ? " " : separator).append(transform.getElement(row, col));
            }
        }
        try {
            // writeBytes keeps only the low byte of each character. A failed write is logged, not
            // thrown.
            out.writeBytes(line.append('\n').toString());
        } catch (java.io.IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** The rotation of a transform as angles about x, y and z (radians), applied in that order. */
    public static double[] toAngles(geometry.Matrix4 matrix) {
        // For a rotation Rz·Ry·Rx, m20 = -sin(ry). The clamp keeps asin defined when rounding
        // pushes the value just past ±1.
        double sy = -matrix.m20;
        double ry = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        double rx;
        double rz;
        // Near ±90° about y, the x and z turns share an axis. z is then set to 0 and x takes the
        // whole turn.
        if (Math.abs(sy) < 0.999999) {
            // A pure turn of θ about x gives m21 = sin θ and m22 = cos θ, so rx = θ.
            rx = Math.atan2(matrix.m21, matrix.m22);
            rz = Math.atan2(matrix.m10, matrix.m00);
        } else {
            rx = Math.atan2(-matrix.m12, matrix.m11);
            rz = 0;
        }
        return new double[] { rx, ry, rz };
    }

    /** The transform applied when none is given: the identity. */
    public static geometry.Matrix42 getDefaultTransform() {
        geometry.Matrix42 identity = new geometry.Matrix42();
        identity.setIdentity();
        return identity;
    }

    /** The product of the transforms (Matrix4d) given, the first applied last; null ones are left out. */
    public static geometry.Matrix4 combine(Object[] transforms) {
        // Each entry must be a Matrix4d, or the cast fails. Null entries are left out.
        geometry.Matrix4 result = new geometry.Matrix4();
        for (Object transform : transforms) {
            if (transform != null) {
                // result = result * transform, so the first transform ends up applied last.
                result.mul((org.jogamp.vecmath.Matrix4d) transform);
            }
        }
        return result;
    }

    /**
     * The transform kept in a text file, one row a line: "row v0 v1 v2 v3" (see {@link Defaults#parseTransform});
     * the identity where the file can't be read.
     */
    public static org.jogamp.vecmath.Matrix4d fromPath(java.nio.file.Path path) {
        geometry.Matrix42 m = new geometry.Matrix42();
        try {
            for (String line : java.nio.file.Files.readAllLines(path)) {
                String[] parts = line.trim().split("\\s+");
                // Lines with fewer than five fields, such as blank lines, are ignored.
                if (parts.length >= 5) {
                    Defaults.parseTransform(parts, m);
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            Log.logger.error(Log.describe(e));
            m.setIdentity();
        }
        return m;
    }

    /** The inverse of a placement (fails for a singular one). */
    public static org.jogamp.vecmath.Matrix4d invert(org.jogamp.vecmath.Matrix4d settings) {
        org.jogamp.vecmath.Matrix4d inverse = new org.jogamp.vecmath.Matrix4d();
        inverse.invert(settings);
        return inverse;
    }

    /**
     * The transform that scales by {@code (sx, sy, sz)}, turns by {@code angle} (radians) about the axis
     * {@code (ax, ay, az)} (no turn for a zero axis) and moves by {@code (ox, oy, oz)} plus {@code (tx, ty, tz)}.
     */
    public static geometry.Matrix42 createTransform(double ox, double oy, double oz, double angle, double ax, double ay, double az,
            float tx, float ty, float tz, double sx, double sy, double sz) {
        geometry.Matrix42 result = identity();
        org.jogamp.vecmath.Vector3d axis = new org.jogamp.vecmath.Vector3d(ax, ay, az);
        // A zero axis has no direction, so the rotation stays the identity.
        if (axis.lengthSquared() > 0) {
            result.setRotation(new org.jogamp.vecmath.AxisAngle4d(axis, angle));
        }
        geometry.Matrix42 scale = identity();
        scale.m00 = sx;
        scale.m11 = sy;
        scale.m22 = sz;
        // result = R·S, so the scale acts before the rotation.
        result.mul(scale);
        // ox = 1 with tx = 2 gives m03 = 3. The translation is written after the product.
        result.m03 = ox + tx;
        result.m13 = oy + ty;
        result.m23 = oz + tz;
        return result;
    }

    /** The diagnostic settings as text: whether their detailed logging is on. */
    public static String describe(Diagnostics.Settings settings) {
        // Only a null settings object gives empty text. The on/off state comes from the static
        // flag, not from the instance.
        return settings == null ? "" : "logging " + (Diagnostics.Settings.isLoggingEnabled() ? "on" : "off");
    }
}
