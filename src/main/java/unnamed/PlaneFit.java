package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** The plane of an ordered outline of points. */
public final class PlaneFit {

    /** A fitted plane: its fit cost (parameters: normal, offset, bowing) and the axis it spans, start to end. */
    public Cost cost;
    public geometry.Point32 start, end;

    public PlaneFit() {
    }

    /** The unit normal of the outline by Newell's method (null for fewer than three points or a flat line). */
    public static geometry.Vector3 normalOf(List<? extends Tuple3f> points) {
        geometry.Vector3 n = new geometry.Vector3();
        for (int i = 0; i < points.size(); i++) {
            // The modulo closes the outline from the last point back to the first.
            Tuple3f a = points.get(i), b = points.get((i + 1) % points.size());
            n.x += (a.y - b.y) * (a.z + b.z);
            n.y += (a.z - b.z) * (a.x + b.x);
            n.z += (a.x - b.x) * (a.y + b.y);
        }
        // The sum's length is twice the outline's area, e.g. 2 for a unit square. It is near zero
        // when all points lie on a line, and then null is returned.
        if (points.size() < 3 || n.length() < 1e-12) {
            return null;
        }
        n.normalize();
        return n;
    }
}
