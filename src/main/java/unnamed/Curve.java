package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An item that runs along a line of points (open, with a start and an end point, or closed). */
public class Curve extends ClassKind {

	private final List<geometry.Point3f> points = new ArrayList<>();
	private boolean closed;

	/** The curve's points: in the world ({@code world}, through the item's frame) or in the item's own coordinates. */
	public List<geometry.Point3f> getPoints(boolean world) {
		List<geometry.Point3f> result = new ArrayList<>();
		for (geometry.Point3f p : points) {
			// Each point is copied, so the frame transform and the caller's changes never touch
			// the stored points.
			geometry.Point3f q = new geometry.Point3f(p);
			if (world) {
				getFrame().transform(q);
			}
			result.add(q);
		}
		return result;
	}

	public void setPoints(List<? extends org.jogamp.vecmath.Tuple3f> newPoints, boolean closed) {
		points.clear();
		// The points are copied, not held.
		newPoints.forEach(p -> points.add(new geometry.Point3f(p)));
		this.closed = closed;
	}

	/** Whether the curve is closed (a loop: it has no start or end point). */
	public boolean isClosed() {
		return closed;
	}

	/** The node that holds the curve (or null) and its radius: points within it are inside the curve. */
	private Node owner;
	/**
	 * The default radius is Debug.TOLERANCE.
	 */
	private double radius = Debug.TOLERANCE;

	public Curve() {
	}

	/** A curve held by the owner (null: none) and made in the frame of the settings. */
	public Curve(Node owner, ConnectionSettings settings) {
		this.owner = owner;
		setSettings(settings);
	}

	public Node getOwner() {
		return owner;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public int getPointCount() {
		return points.size();
	}

	public geometry.Point3f getPoint(int index, boolean world) {
		// This builds the whole list of points for each call.
		return getPoints(world).get(index);
	}

	/** An id of the curve for reports: unique while it lives. */
	public long getId() {
		return System.identityHashCode(this);
	}

	/** The length along the points. */
	public float getLength(boolean world) {
		List<geometry.Point3f> p = getPoints(world);
		double length = 0;
		// A closed curve adds the segment from the last point back to the first, through i % size.
		// Fewer than two points give 0.
		for (int i = 1; i < p.size() + (closed ? 1 : 0); i++) {
			length += p.get(i % p.size()).distance(p.get(i - 1));
		}
		return (float) length;
	}

	/** Sets the points (3D tuples of any kind), then stretches both end segments evenly to the given length. */
	public void define(List<?> newPoints, double length) {
		// A defined curve is always open.
		setPoints(toPoints(newPoints), false);
		// The length is measured in the curve's own coordinates, and the gap is split over both
		// ends. For example, a length of 8 stretched to 10 moves each end out by 1. A shorter
		// target leaves the points as they are.
		double extra = (length - getLength(false)) / 2;
		int n = points.size();
		if (n >= 2 && extra > 0) {
			stretch(points.get(0), points.get(1), extra);
			stretch(points.get(n - 1), points.get(n - 2), extra);
		}
	}

	private static void stretch(geometry.Point3f end, geometry.Point3f inner, double by) {
		org.jogamp.vecmath.Vector3f d = new org.jogamp.vecmath.Vector3f();
		d.sub(end, inner);
		// A zero-length end segment gives no direction, so that end stays where it is.
		if (d.length() > 0) {
			d.scale((float) (by / d.length()));
			end.add(d);
		}
	}

	/** Points of 3D tuples of any kind (float or double). */
	static List<geometry.Point3f> toPoints(List<?> tuples) {
		List<geometry.Point3f> result = new ArrayList<>();
		for (Object t : tuples) {
			// Any element that is not a Tuple3d is cast to Tuple3f, so another type throws
			// ClassCastException.
			result.add(t instanceof org.jogamp.vecmath.Tuple3d ? new geometry.Point3f((org.jogamp.vecmath.Tuple3d) t)
					: new geometry.Point3f((org.jogamp.vecmath.Tuple3f) t));
		}
		return result;
	}

	/** The distance from a point to the segment from a to b. */
	public static double distanceToSegment(org.jogamp.vecmath.Tuple3d p, org.jogamp.vecmath.Tuple3d a,
			org.jogamp.vecmath.Tuple3d b) {
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z, l2 = dx * dx + dy * dy + dz * dz;
		// t is the projection of p onto the line, kept within 0..1, so the nearest point lies on
		// the segment. When a equals b, t is 0 and the result is the distance to a.
		double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy + (p.z - a.z) * dz) / l2));
		return Math.sqrt(Math.pow(p.x - a.x - t * dx, 2) + Math.pow(p.y - a.y - t * dy, 2) + Math.pow(p.z - a.z - t * dz, 2));
	}

	/** The distance from a point (own coordinates) to the polyline of the points. */
	private double distanceToLine(geometry.Point32 p) {
		// The first point's distance covers a curve of one point. An empty curve gives MAX_VALUE,
		// so it contains nothing.
		double best = points.isEmpty() ? Double.MAX_VALUE : p.distance(new geometry.Point32(points.get(0)));
		for (int i = 1; i < points.size() + (closed ? 1 : 0); i++) {
			best = Math.min(best, distanceToSegment(p, new geometry.Point32(points.get(i - 1)), new geometry.Point32(points.get(i % points.size()))));
		}
		return best;
	}

	/** Whether the point (own coordinates) is within the radius of the curve. */
	@Override
	public boolean contains(double x, double y, double z) {
		// A point at exactly the radius counts as inside.
		return distanceToLine(new geometry.Point32(x, y, z)) <= radius;
	}

	@Override
	public double distanceTo(geometry.Point32 point) {
		// This is the distance to the tube's surface, so it is 0 at the radius and positive both
		// inside and outside.
		return Math.abs(distanceToLine(point) - radius);
	}
}
