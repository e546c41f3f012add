package unnamed;

/** The project's coordinate system: a frame in the world that points and directions are given in. */
public class CoordinateSystem extends Frame3 {

    /** The world point in this system; with {@code isPoint} false it is taken as a direction (no origin shift). */
    public geometry.Point32 toLocal(org.jogamp.vecmath.Tuple3d p, boolean isPoint) {
        geometry.Vector3 v = toLocalVector(p.x, p.y, p.z);
        if (isPoint) {
            // Points use localX/localY/localZ, which include the origin. Directions use only
            // toLocalVector.
            return new geometry.Point32(localX(p.x, p.y, p.z), localY(p.x, p.y, p.z), localZ(p.x, p.y, p.z));
        }
        return new geometry.Point32(v);
    }

    /** The world direction in this system, made unit length when {@code normalize}. */
    public geometry.Vector3 toLocalDirection(org.jogamp.vecmath.Tuple3f d, boolean normalize) {
        geometry.Vector3 v = toLocalVector(d.x, d.y, d.z);
        // A zero-length vector is returned as it is rather than normalized.
        if (normalize && v.length() > 0) {
            v.normalize();
        }
        return v;
    }
}
