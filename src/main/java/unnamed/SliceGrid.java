package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The items of one slice plane, by their plane coordinates: the cross-section of a shape about a point. */
public class SliceGrid {

	private final Frame3 frame;
	private final List<PlanePoint> points;
	private final double radius, tolerance;
	private final int minPoints;

	private SliceGrid(Frame3 frame, List<PlanePoint> points, double radius, double tolerance, int minPoints) {
		this.frame = frame;
		this.points = points;
		this.radius = radius;
		this.tolerance = tolerance;
		this.minPoints = minPoints;
	}

	/**
	 * The grid of the points of a slice; the section search takes the points within the diameter (plus the
	 * tolerance) of a point and needs at least {@code minPoints} of them. Null without points.
	 */
	public static SliceGrid build(Frame3 frame, double cellWidth, double cellHeight, List<PlanePoint> points,
			List<Integer> indices, double tolerance, double diameter, Path debugFolder, String id, boolean flag,
			Object mask, double unit, double mid, double far, int minPoints) {
		// Null or empty points give no grid.
		if (points == null || points.isEmpty()) {
			return null;
		}
		// The search radius is the diameter itself, or the default diameter when the diameter is 0
		// or less. minPoints is raised to at least 3.
		return new SliceGrid(frame, points, diameter > 0 ? diameter : Settings8.defaultDiameter, tolerance,
				Math.max(3, minPoints));
	}

	/** The section about a plane point: the centre (world) and mean radius of the points near it; or null. */
	public SliceSection sectionAt(double u, double v) {
		double su = 0, sv = 0;
		int n = 0;
		for (PlanePoint p : points) {
			// A point counts as near when it is within radius + tolerance, inclusive.
			if (Math.hypot(p.u - u, p.v - v) <= radius + tolerance) {
				su += p.u;
				sv += p.v;
				n++;
			}
		}
		// Because n is at least 3 past this check, the divisions below never divide by zero.
		if (n < minPoints) {
			return null;
		}
		double cu = su / n, cv = sv / n, r = 0;
		for (PlanePoint p : points) {
			if (Math.hypot(p.u - u, p.v - v) <= radius + tolerance) {
				// The radius is the mean distance of the near points from their own centroid, not
				// from (u, v).
				r += Math.hypot(p.u - cu, p.v - cv) / n;
			}
		}
		// The centre lies on the slice plane, at local height 0.
		return new SliceSection(frame.toWorld(cu, cv, 0), r);
	}
}
