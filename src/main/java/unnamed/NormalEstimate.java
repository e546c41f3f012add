package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import geometry.Point32;

/** The surface normal at a point, from the nearest scan items around it (their direction of least spread). */
public class NormalEstimate {

	/** The unit normal (null if too few items). */
	public geometry.Vector32 normal;

	/** The estimate from at most {@code count} items nearest to the point within the radius; null under three. */
	public static NormalEstimate estimate(Point32 point, ConnectionSettings settings, int count, double radius,
			List<Item3> items) {
		// Only items within the radius count; an item exactly at the radius is kept.
		List<Point32> near = new ArrayList<>();
		for (Item3 item : items) {
			Point32 p = item.getPosition();
			if (p.distance(point) <= radius) {
				near.add(p);
			}
		}
		// Nearest first, so the sublist keeps the count closest items; with count 10 and 25 near
		// items, the 10 closest are fitted.
		near.sort(Comparator.comparingDouble(p -> p.distance(point)));
		double[][] axes = FrameFit.principal(near.subList(0, Math.min(count, near.size())));
		// Fewer than three points span no plane, so there is no normal.
		if (axes == null || near.size() < 3) {
			return null;
		}
		NormalEstimate estimate = new NormalEstimate();
		// Row 3 of the fitted axes is read as the normal.
		estimate.normal = new geometry.Vector32(axes[3][0], axes[3][1], axes[3][2]);
		return estimate;
	}
}
