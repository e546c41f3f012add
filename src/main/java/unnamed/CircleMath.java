package unnamed;

import geometry.Point32;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** The circle through three points of space, and distances to a circle. */
public final class CircleMath {

    private CircleMath() {
    }

    /** The centre of the circle through a, b and c (null when they lie on a line). */
    public static Point32 centerOf(Tuple3f a, Tuple3f b, Tuple3f c) {
        Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z), ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
        Vector3d n = new Vector3d();
        n.cross(ab, ac);
        double d = 2 * n.lengthSquared();
        // Collinear or coincident points give a near-zero normal and no single circle.
        if (d < 1e-18) {
            return null;
        }
        // a + ((|ac|^2 (n x ab)) + (|ab|^2 (ac x n))) / (2 |n|^2)
        Vector3d t1 = new Vector3d(), t2 = new Vector3d();
        t1.cross(n, ab);
        t1.scale(ac.lengthSquared());
        t2.cross(ac, n);
        t2.scale(ab.lengthSquared());
        t1.add(t2);
        // Example: a (0,0,0), b (2,0,0) and c (0,2,0) give n (0,0,4), d 32 and centre (1,1,0).
        return new Point32(a.x + t1.x / d, a.y + t1.y / d, a.z + t1.z / d);
    }

    /** The signed distance in the plane from (x, y) to the circle round (cx, cy) of the radius (negative inside). */
    public static double distanceToCircle(double x, double y, double cx, double cy, double radius) {
        // Example: (3, 4) round the origin with radius 2 gives 3.
        return Math.hypot(x - cx, y - cy) - radius;
    }
}
