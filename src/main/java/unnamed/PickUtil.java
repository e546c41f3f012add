package unnamed;

import java.awt.Point;
import java.util.List;

/** Finds the vertex or the edge of an outline under the pointer in a view. */
public final class PickUtil {

	private PickUtil() {
	}

	/** The vertex nearest the pixel within the radius (as VertexPicker), or -1; {@code closed} is the outline's. */
	public static int pickVertex(int x, int y, List<geometry.Point32> points, boolean[] skip, boolean closed,
			CaptureTarget target, double radius) {
		return VertexPicker.pick(x, y, points, skip, target, radius);
	}

	/**
	 * The edge of the closed outline (edge i runs from point i to the next) nearest the pixel within the radius,
	 * or -1; edges whose {@code skip} flag is set are passed over.
	 */
	public static int pickEdge(int x, int y, List<geometry.Point32> points, boolean[] skip, CaptureTarget target,
			double radius) {
		// bestDist starts at the radius, so only edges within it count; the result is -1 when none
		// is.
		int best = -1, n = points.size();
		double bestDist = radius;
		// With fewer than two points there is no edge, and -1 is returned.
		for (int i = 0; n > 1 && i < n; i++) {
			if (skip != null && i < skip.length && skip[i]) {
				continue;
			}
			// The modulo makes the last edge run from the last point back to the first.
			Point a = target.toScreen(points.get(i)), b = target.toScreen(points.get((i + 1) % n));
			double d = java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
			// Using <= lets a later edge at the same distance win a tie.
			if (d <= bestDist) {
				best = i;
				bestDist = d;
			}
		}
		return best;
	}
}
