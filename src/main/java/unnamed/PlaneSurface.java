package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** The filled rectangle with corners a, b, c (the fourth is a + c - b), for distances and box tests. */
public class PlaneSurface extends RectangleOutline implements Surface {

	public PlaneSurface(Tuple3f a, Tuple3f b, Tuple3f c) {
		super(a, b, c);
	}

	private Vector3d edge(int from, int to) {
		Vector3d e = new Vector3d();
		e.sub(points.get(to), points.get(from));
		return e;
	}

	/** Whether the corners span a rectangle (not a line or a point). */
	public boolean isValid() {
		Vector3d n = new Vector3d();
		// A zero cross product means a, b and c lie on a line or coincide.
		n.cross(edge(0, 1), edge(1, 2));
		return n.length() > 1e-12;
	}

	/** The distance from the point to the rectangle: to its plane over it, else to its edges. */
	public double distance(double x, double y, double z) {
		Vector3d u = edge(0, 1), v = edge(1, 2), d = new Vector3d();
		d.sub(new Point3d(x, y, z), points.get(0));
		// su and sv are the point's positions along the two edges from corner 0. Both lie in 0..1
		// when the point is over the rectangle; su 0.5 is halfway along the first edge.
		double su = d.dot(u) / u.lengthSquared(), sv = d.dot(v) / v.lengthSquared();
		if (su < 0 || su > 1 || sv < 0 || sv > 1) {
			// Off the rectangle the nearest point is on its border, so the outline's distance is
			// used.
			return distanceTo(x, y, z);
		}
		Vector3d n = new Vector3d();
		n.cross(u, v);
		n.normalize();
		// Over the rectangle, the distance is the distance to its plane.
		return Math.abs(d.dot(n));
	}

	/** Whether the box holds the whole rectangle. */
	public boolean containsBox(Group2 box) {
		if (!Group2.isValid(box)) {
			return false;
		}
		geometry.Point32 lo = box.getMin(), hi = box.getMax();
		// Testing the points is enough, because a box holds every point between points it holds.
		for (Point3d p : points) {
			if (p.x < lo.x || p.y < lo.y || p.z < lo.z || p.x > hi.x || p.y > hi.y || p.z > hi.z) {
				return false;
			}
		}
		return true;
	}
}
