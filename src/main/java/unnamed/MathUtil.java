package unnamed;

import geometry.Point32;
import geometry.Point3f;
import geometry.FloatDirection;
import geometry.Vector3;
import geometry.Vector32;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** Angle conversions and vector arithmetic shared by the 3D code. */
public final class MathUtil {

	private MathUtil() {
	}

	/** Converts an angle in degrees to radians. */
	public static double a(double degrees) {
		return Math.toRadians(degrees);
	}

	/** Converts an angle in radians to degrees. */
	public static double b(double radians) {
		return Math.toDegrees(radians);
	}

	/** Returns the vector that leads from {@code from} to {@code to}. */
	public static Vector32 b(Tuple3f from, Tuple3f to) {
		return new Vector32(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	/** The value kept within {@code min..max}. */
	public static float clamp(float value, float min, float max) {
		// If min is above max, the result is always min.
		return Math.max(min, Math.min(max, value));
	}

	/** The scene's x, y and z axes. */
	public static Vector32 defaultAxisX() {
		// Each call returns a new vector, so callers may change it.
		return new Vector32(1, 0, 0);
	}

	public static Vector32 defaultAxisY() {
		return new Vector32(0, 1, 0);
	}

	public static Vector32 defaultAxisZ() {
		return new Vector32(0, 0, 1);
	}

	/** The vector from {@code from} to {@code to}. */
	public static Vector32 vectorBetween(Tuple3f from, Tuple3f to) {
		return b(from, to);
	}

	/** The vector from (x2, y2, z2) to (x1, y1, z1), or null where the points are the same. */
	public static Vector3 segmentBetween(double x1, double y1, double z1, double x2, double y2, double z2) {
		Vector3 v = new Vector3(x1 - x2, y1 - y2, z1 - z2);
		// Only exact zero counts. Points a hair apart still give a tiny non-null vector.
		return v.lengthSquared() == 0 ? null : v;
	}

	public static double dot(FloatDirection a, FloatDirection b) {
		// Widening to double before multiplying keeps the float products from rounding.
		return (double) a.getX() * b.getX() + (double) a.getY() * b.getY() + (double) a.getZ() * b.getZ();
	}

	/** The length of the projection of (dx, dy, dz) on the unit axis (ux, uy, uz). */
	public static double projectLength(double dx, double dy, double dz, double ux, double uy, double uz) {
		// This is a true length only when the axis has unit length. Otherwise it is scaled by the
		// axis length.
		return dx * ux + dy * uy + dz * uz;
	}

	/**
	 * How far the move from (x1, y1, z1) to (x2, y2, z2) leans off the axis: 0 along it, 1 across it (the
	 * absolute cosine's complement).
	 */
	public static double dotOnAxis(double x1, double y1, double z1, double x2, double y2, double z2, double ax, double ay,
			double az) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double dz = z2 - z1;
		// The product of both lengths, so neither the move nor the axis needs unit length.
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz) * Math.sqrt(ax * ax + ay * ay + az * az);
		// A zero move or a zero axis counts as across (1). For example, move (1,1,0) on axis
		// (1,0,0) gives cosine 0.707 and returns about 0.293.
		return len == 0 ? 1.0 : 1.0 - Math.abs((dx * ax + dy * ay + dz * az) / len);
	}

	/**
	 * The point of the line through {@code p} along {@code u} that is nearest to the line through {@code q} along
	 * {@code v}; for parallel lines, the foot of {@code q} on the first line.
	 */
	public static Point32 intersect(Tuple3f p, Tuple3f u, Tuple3f q, Tuple3f v) {
		return nearest(new Point32(p), new Vector3d(u), new Point32(q), new Vector3d(v));
	}

	public static Point32 intersect(Tuple3d p, Tuple3f u, Tuple3f q, Tuple3f v) {
		return nearest(new Point32(p), new Vector3d(u), new Point32(q), new Vector3d(v));
	}

	/**
	 * Where the line through {@code p} along {@code u} meets the plane through {@code q} normal to {@code v}; null
	 * where the line runs in the plane's direction.
	 */
	public static Point32 intersect(Tuple3f p, Tuple3d u, Tuple3d q, Tuple3d v) {
		Vector3d d = new Vector3d(u);
		Vector3d n = new Vector3d(v);
		double denom = d.dot(n);
		// The 1e-12 threshold is absolute, so it depends on the scale of u and v.
		if (Math.abs(denom) < 1e-12) {
			return null;
		}
		Vector3d w = new Vector3d(q.x - p.x, q.y - p.y, q.z - p.z);
		// t counts multiples of u, not a distance.
		double t = w.dot(n) / denom;
		return new Point32(p.x + t * d.x, p.y + t * d.y, p.z + t * d.z);
	}

	private static Point32 nearest(Point32 p, Tuple3d u, Point32 q, Tuple3d v) {
		Vector3d d1 = new Vector3d(u);
		Vector3d d2 = new Vector3d(v);
		Vector3d r = new Vector3d(p.x - q.x, p.y - q.y, p.z - q.z);
		double a = d1.dot(d1);
		double b = d1.dot(d2);
		double c = d2.dot(d2);
		double d = d1.dot(r);
		double e = d2.dot(r);
		double denom = a * c - b * b;
		// The parallel test is relative to a*c, so it does not depend on the lines' lengths. A
		// zero u makes the first line a single point, and p is returned.
		if (a == 0 || Math.abs(denom) < 1e-12 * a * c) {
			// parallel lines: the foot of q on the first line
			double t = a == 0 ? 0 : -d / a;
			return new Point32(p.x + t * d1.x, p.y + t * d1.y, p.z + t * d1.z);
		}
		// This is the parameter on the first line at the common perpendicular. For example,
		// p=(0,0,0), u=(1,0,0), q=(2,1,5), v=(0,1,0) give t=2 and the point (2,0,0).
		double t = (b * e - c * d) / denom;
		return new Point32(p.x + t * d1.x, p.y + t * d1.y, p.z + t * d1.z);
	}

	/** The point where two positions meet: the first, when both are given; else null. */
	public static Point32 intersection(Tuple3f a, Tuple3d b) {
		return a == null || b == null ? null : new Point32(a);
	}

	/** The point {@code p} moved by {@code factor} times {@code v}. */
	public static Point32 offsetPoint(Tuple3d p, Tuple3d v, double factor) {
		return new Point32(p.x + factor * v.x, p.y + factor * v.y, p.z + factor * v.z);
	}

	/**
	 * The point of the line through {@code anchor} along {@code direction} nearest to {@code point}; with
	 * {@code forwardOnly}, never behind the anchor.
	 */
	public static Point32 clampPoint(Tuple3d anchor, Tuple3f point, Tuple3d direction, boolean forwardOnly) {
		Vector3d d = new Vector3d(direction);
		double len2 = d.lengthSquared();
		// A zero direction defines no line, so the anchor is returned.
		if (len2 == 0) {
			return new Point32(anchor);
		}
		// t counts multiples of direction, so direction need not be unit length. For example,
		// anchor (0,0,0), direction (2,0,0) and point (3,4,0) give t=1.5 and the result (3,0,0).
		double t = ((point.x - anchor.x) * d.x + (point.y - anchor.y) * d.y + (point.z - anchor.z) * d.z) / len2;
		if (forwardOnly && t < 0) {
			t = 0;
		}
		return new Point32(anchor.x + t * d.x, anchor.y + t * d.y, anchor.z + t * d.z);
	}

	/**
	 * {@code end} moved onto the plane through {@code start} normal to {@code axis}; with {@code keepLength} the
	 * move from {@code start} keeps its length.
	 */
	public static Point3f snapAlong(Tuple3f start, Tuple3f end, Tuple3f axis, boolean keepLength) {
		Vector3d n = new Vector3d(axis);
		// A zero axis defines no plane, so end is returned unchanged.
		if (n.lengthSquared() == 0) {
			return new Point3f(end);
		}
		// Normalized so that the dot below gives the component along the axis.
		n.normalize();
		Vector3d m = new Vector3d(end.x - start.x, end.y - start.y, end.z - start.z);
		double length = m.length();
		// Removes the axial part: m - (m·n)n.
		m.scaleAdd(-m.dot(n), n, m);
		// Rescaling is skipped when the move lies along the axis, since nothing is left to scale.
		// For example, start (0,0,0), end (3,0,4) and axis z give (3,0,0), and keepLength makes it
		// (5,0,0).
		if (keepLength && m.lengthSquared() > 0) {
			m.scale(length / m.length());
		}
		// The work is done in double and rounded to float only here.
		return new Point3f((float) (start.x + m.x), (float) (start.y + m.y), (float) (start.z + m.z));
	}

	/** A new unit vector along z. */
	public static Vector32 unitZ() {
		return new Vector32(0f, 0f, 1f);
	}

	/** The up direction of the scene (+y). */
	public static Vector3 up() {
		return new Vector3(0, 1, 0);
	}

	/** The unit direction from one point to another. */
	public static Vector3 direction(Point32 from, Point32 to) {
		Vector3 d = new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
		d.normalize();
		return d;
	}

	/**
	 * The view transform of a camera at {@code eye} looking along {@code direction}: world points are moved into
	 * the camera's frame, where it looks down -z with {@code up} as +y.
	 */
	public static geometry.Matrix4 lookAt(Point32 eye, Vector3 up, Vector3 direction) {
		// The camera looks down -z, so its z axis is the reversed direction.
		Vector3 z = new Vector3(-direction.x, -direction.y, -direction.z);
		z.normalize();
		Vector3 x = new Vector3();
		// up x z gives the right axis. up must not be parallel to the direction, or x has no
		// length.
		x.cross(up, z);
		x.normalize();
		Vector3 y = new Vector3();
		// y is taken from z and x, so the three axes are square to each other even when up is not
		// square to the direction.
		y.cross(z, x);
		// Each axis is followed by minus its dot with the eye, the translation that takes the eye
		// to the origin.
		geometry.Matrix4 m = new geometry.Matrix4(new double[] { x.x, x.y, x.z, -x.dot(new Vector3(eye)), y.x, y.y,
				y.z, -y.dot(new Vector3(eye)), z.x, z.y, z.z, -z.dot(new Vector3(eye)), 0, 0, 0, 1 });
		return m;
	}

	/** A value rounded to six decimals. */
	public static double round(double value) {
		// For example, 0.12345678 gives 0.123457. Magnitudes above about 9.2e12 saturate in
		// Math.round.
		return Math.round(value * 1e6) / 1e6;
	}

	/** Radians to degrees. */
	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	/** A new zero vector. */
	public static Vector3d createVector() {
		return new Vector3d();
	}

	/** The point moved by the vector. */
	public static geometry.Point3 add(geometry.BasePoint point, geometry.BaseVector vector) {
		return new geometry.Point3(point.coordinate(0) + vector.component(0), point.coordinate(1) + vector.component(1),
				point.coordinate(2) + vector.component(2));
	}

	/** The distance between two positions. */
	public static double distance(geometry.Position a, geometry.Position b) {
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The cross product a x b. */
	public static Vector3 cross(Vector3 a, Vector3 b) {
		Vector3 c = new Vector3();
		c.cross(a, b);
		return c;
	}

	/** The cross product axis x v, normalized. */
	public static Vector3 crossWith(Vector32 axis, Vector3 v) {
		Vector3 c = new Vector3();
		c.cross(new Vector3(axis), v);
		// Parallel inputs give a zero cross product, which is returned as zero and not normalized.
		if (c.length() > 0) {
			c.normalize();
		}
		return c;
	}

	/** The default axis of a view cone's arcs: up (y). */
	public static Vector32 defaultAxis() {
		return defaultAxisY();
	}

	/** The vector from a to b. */
	public static Vector3 difference(Point32 a, Point32 b) {
		return new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The part of v square to the normal n (v projected on the plane of n), made unit length when asked. */
	public static Vector3 perpendicular(Vector32 v, Vector3 n, boolean normalize) {
		Vector3 p = new Vector3(v);
		double nn = n.lengthSquared();
		if (nn > 0) {
			// Subtracts the normal component, dividing by |n|² so n need not be unit length. A
			// zero n leaves v as it is.
			p.scaleAdd(-p.dot(n) / nn, n, p);
		}
		if (normalize && p.length() > 0) {
			p.normalize();
		}
		return p;
	}

	public static Point3f midpoint(Tuple3f a, Tuple3f b) {
		return new Point3f((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The unit vector from a towards b (zero when they meet). */
	public static Vector32 direction(Tuple3f a, Tuple3f b) {
		Vector32 d = vectorBetween(a, b);
		// When the points coincide the vector stays zero, since normalizing it would divide by
		// zero.
		if (d.length() > 0) {
			d.normalize();
		}
		return d;
	}

	public static double distance(geometry.FloatPoint a, geometry.FloatPoint b) {
		double dx = a.getX() - b.getX(), dy = a.getY() - b.getY(), dz = a.getZ() - b.getZ();
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Where the line from p along dir meets the plane through origin with the normal (null when parallel). */
	public static Point32 projectOntoPlane(Point32 origin, Vector3 normal, Tuple3f p, Vector3 dir) {
		double dn = dir.dot(normal);
		// The threshold is absolute. A direction lying in the plane gives null.
		if (Math.abs(dn) < 1e-12) {
			return null;
		}
		// t counts multiples of dir, so dir need not be unit length.
		double t = ((origin.x - p.x) * normal.x + (origin.y - p.y) * normal.y + (origin.z - p.z) * normal.z) / dn;
		return new Point32(p.x + t * dir.x, p.y + t * dir.y, p.z + t * dir.z);
	}

	/** The distance between two double precision points, and their midpoint (quad panels, QuadPanel). */
	public static double distance(Tuple3d a, Tuple3d b) {
		double dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static Point32 midpoint(Tuple3d a, Tuple3d b) {
		return new Point32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The midpoint of two single precision points (as {@link #midpoint(Tuple3f, Tuple3f)}). */
	public static Point3f midpointFloat(Tuple3f a, Tuple3f b) {
		return midpoint(a, b);
	}

	/** Converts an angle in degrees to radians. */
	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	/**
	 * Whether two directions are parallel: the cosine of their angle is at least {@code minCos} (its absolute value,
	 * for either way, with {@code eitherWay}).
	 */
	public static boolean isParallel(Tuple3d a, Tuple3d b, double minCos, boolean eitherWay) {
		Vector3d u = new Vector3d(a), v = new Vector3d(b);
		double n = u.length() * v.length();
		// A zero vector counts as parallel to nothing, whatever minCos is.
		double c = n == 0 ? 0 : u.dot(v) / n;
		// For example, minCos 0.99 accepts angles up to about 8.1 degrees. Opposite directions
		// pass only with eitherWay.
		return n != 0 && (eitherWay ? Math.abs(c) : c) >= minCos;
	}

	public static boolean isParallel(FloatDirection a, FloatDirection b, double minCos, boolean eitherWay) {
		return isParallel(new Vector3d(a.getX(), a.getY(), a.getZ()), new Vector3d(b.getX(), b.getY(), b.getZ()), minCos,
				eitherWay);
	}

	/**
	 * The point of the line through {@code p} along {@code u} nearest to the line through {@code q} along {@code v};
	 * with {@code midway}, the point halfway between the two lines' nearest points.
	 */
	public static Point32 intersect(Tuple3d p, Tuple3d u, Tuple3d q, Tuple3d v, boolean midway) {
		Point32 a = nearest(new Point32(p), u, new Point32(q), v);
		// The second nearest point swaps the lines' roles, so the midpoint lies halfway along
		// their common perpendicular.
		return midway ? midpoint(a, nearest(new Point32(q), v, new Point32(p), u)) : a;
	}

	public static Point32 intersect(geometry.FloatPoint p, FloatDirection u, geometry.FloatPoint q, FloatDirection v, boolean midway) {
		return intersect(new Point32(p.getX(), p.getY(), p.getZ()), new Vector3d(u.getX(), u.getY(), u.getZ()),
				new Point32(q.getX(), q.getY(), q.getZ()), new Vector3d(v.getX(), v.getY(), v.getZ()), midway);
	}

	/** How far the point lies from the origin along the line's direction. */
	public static double distance(Tuple3d point, Tuple3d origin, Tuple3d direction) {
		Vector3d d = new Vector3d(direction);
		double n = d.length();
		// The projection is taken as an absolute value, so a point behind the origin also gives a
		// positive distance. A zero direction gives 0.
		return n == 0 ? 0 : Math.abs((point.x - origin.x) * d.x + (point.y - origin.y) * d.y + (point.z - origin.z) * d.z) / n;
	}

	public static double distance(Tuple3d point, geometry.FloatPoint origin, FloatDirection direction) {
		return distance(point, new Point32(origin.getX(), origin.getY(), origin.getZ()),
				new Vector3d(direction.getX(), direction.getY(), direction.getZ()));
	}

	/** The vector from b to a. */
	public static Vector32 subtract(Tuple3d a, Tuple3f b) {
		return new Vector32(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static double dot(FloatDirection a, Tuple3d b) {
		return a.getX() * b.x + a.getY() * b.y + a.getZ() * b.z;
	}

	/** Subtracts b from a, in a. */
	public static void subtractInPlace(Tuple3d a, Tuple3d b) {
		// Changes a in place. b is left untouched.
		a.sub(b);
	}

	/** The point moved from p by d times the direction. */
	public static Point32 offset(Tuple3d p, Tuple3d direction, double d) {
		return new Point32(p.x + d * direction.x, p.y + d * direction.y, p.z + d * direction.z);
	}

	public static Point32 offset(Tuple3d p, Tuple3f direction, double d) {
		return new Point32(p.x + d * direction.x, p.y + d * direction.y, p.z + d * direction.z);
	}

	public static double dotComponents(double x1, double y1, double z1, double x2, double y2, double z2) {
		return x1 * x2 + y1 * y2 + z1 * z2;
	}
}
