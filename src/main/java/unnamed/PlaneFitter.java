package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/** Least-squares planes through the scan items around an axis. */
public final class PlaneFitter {

	private PlaneFitter() {
	}

	/**
	 * The plane through the items within {@code size} of the segment from {@code a} to {@code b} (all items with
	 * {@code useAll}); its cost's error is the RMS distance of the items from the plane, its parameters the unit
	 * normal, the offset and the bowing (the largest distance). Null under three items.
	 */
	public static Cost fit(Point32 a, Point32 b, double size, List<Item3> items, boolean useAll) {
		List<Point32> used = new ArrayList<>();
		for (Item3 item : items) {
			Point32 p = item.getPosition();
			if (useAll || Curve.distanceToSegment(p, a, b) <= size) {
				used.add(p);
			}
		}
		// axes[0] is used as a point on the plane and axes[3] as its normal.
		double[][] axes = FrameFit.principal(used);
		// Fewer than three items do not fix a plane, so the result is null.
		if (axes == null || used.size() < 3) {
			return null;
		}
		double[] n = axes[3];
		// d makes n·p + d zero at axes[0], so n·p + d below is each item's distance from the plane
		// when n has unit length.
		double d = -(n[0] * axes[0][0] + n[1] * axes[0][1] + n[2] * axes[0][2]);
		double sum = 0, bow = 0;
		for (Point32 p : used) {
			double dist = Math.abs(n[0] * p.x + n[1] * p.y + n[2] * p.z + d);
			sum += dist * dist;
			bow = Math.max(bow, dist);
		}
		// RMS of the distances: distances 1 and 3 give sqrt(5).
		return new Cost(Math.sqrt(sum / used.size()), new double[] { n[0], n[1], n[2], d, bow });
	}

	/** The unit normal of a plane fit's parameters. */
	public static geometry.Vector3 normalOf(double[] parameters) {
		geometry.Vector3 n = new geometry.Vector3(parameters[0], parameters[1], parameters[2]);
		// Normalized again, so parameters whose normal is not of unit length still give a unit
		// normal.
		n.normalize();
		return n;
	}
}
