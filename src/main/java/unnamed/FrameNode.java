/*
 * Copies the corners into double-precision points once; distanceTo then treats each consecutive
 * pair as a segment and keeps the smallest point-to-segment distance, adding the wrap-around edge
 * only when closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** An outline through points of the scene (a polygon, open or closed), for distance queries. */
public abstract class FrameNode {

    protected final List<Point3d> points = new ArrayList<>();
    private final boolean closed;

    protected FrameNode(List<? extends Tuple3f> corners, boolean closed) {
        for (Tuple3f c : corners) {
            points.add(new Point3d(c));
        }
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The shortest distance from the point to the outline's edges. */
    public double distanceTo(double x, double y, double z) {
        Point3d p = new Point3d(x, y, z);
        // A closed outline has n edges, the last wrapping to the first through the modulo below;
        // one point is measured directly, and no points gives infinity.
        int n = points.size(), edges = closed ? n : n - 1;
        double best = n == 1 ? p.distance(points.get(0)) : Double.POSITIVE_INFINITY;
        for (int i = 0; i < edges; i++) {
            Point3d a = points.get(i), b = points.get((i + 1) % n);
            Vector3d ab = new Vector3d(), ap = new Vector3d();
            ab.sub(b, a);
            ap.sub(p, a);
            double len2 = ab.lengthSquared();
            // Clamps the projection onto the segment: a=(0,0,0), b=(2,0,0), p=(3,1,0) gives 6/4
            // clamped to 1, so q=b and distance 1; a zero-length edge uses a.
            double t = len2 > 0 ? Math.max(0, Math.min(1, ap.dot(ab) / len2)) : 0;
            Point3d q = new Point3d(a);
            q.scaleAdd(t, ab, a);
            best = Math.min(best, p.distance(q));
        }
        return best;
    }
}
