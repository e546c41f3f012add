package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector32;

/** A path through points of the scene. */
public class Path2 {

	private final List<Point3f> points = new ArrayList<>();

	public void addPoint(Point3f point) {
		// Copied on add, so later changes to the caller's point do not move the path.
		points.add(new Point3f(point));
	}

	/**
	 * The path's points, moved by {@code transform} when one is given.
	 *
	 * @param frame the name of the frame the points are asked in (the path keeps scene points)
	 */
	public List<Point3f> getPoints(String frame, Matrix42 transform) {
		// Returns fresh copies each call; a null transform leaves the points as stored.
		List<Point3f> result = new ArrayList<>(points.size());
		for (Point3f p : points) {
			Point3f q = new Point3f(p);
			if (transform != null) {
				transform.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	/** The unit direction of segment {@code index} (from point index to index + 1), moved by {@code transform}. */
	public Vector32 getVector(String frame, int index, Matrix42 transform) {
		// The index must be below the point count minus one, or get throws.
		List<Point3f> p = getPoints(frame, transform);
		Vector32 v = new Vector32(p.get(index + 1).x - p.get(index).x, p.get(index + 1).y - p.get(index).y,
				p.get(index + 1).z - p.get(index).z);
		// A zero-length segment is returned as the zero vector, since it cannot be normalized.
		if (v.lengthSquared() > 0) {
			v.normalize();
		}
		return v;
	}
}
