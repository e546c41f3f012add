package unnamed;

/** Conversions between scene points and ground-plane coordinates (the scene's y axis points up). */
public final class Converters {

    private Converters() {
    }

    /** The point with every component that is not a finite number, or negative zero, set to 0. */
    public static e.x normalize(e.x point) {
        point.x = clean(point.x);
        point.y = clean(point.y);
        point.z = clean(point.z);
        return point;
    }

    private static float clean(float value) {
        return Float.isFinite(value) && value != 0f ? value : 0f;
    }

    /** The ground position of a scene point in homogeneous plane coordinates: (x, z, 1). */
    public static e.w toPlane(e.w point) {
        return new e.w(point.x, point.z, 1.0);
    }

    /** The scene point on the ground (y = 0) of homogeneous plane coordinates. */
    public static e.w fromPlane(e.w plane) {
        double w = plane.z == 0 ? 1.0 : plane.z;
        return new e.w(plane.x / w, 0.0, plane.y / w);
    }
}
