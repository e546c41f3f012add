package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Matrix4;
import geometry.Point32;

/** Traces a made shape into the group of generated shapes: points closer than the tolerance become one. */
public final class ShapeTracer2 {

	private ShapeTracer2() {
	}

	/**
	 * The traced form of a shape, or null when fewer than two points are left.
	 *
	 * @param frame the frame of the document the shape is in
	 * @param closed whether the traced shape goes back to its first point
	 */
	public static Holder trace(Shape shape, Matrix4 frame, Config2 request, boolean closed) {
		List<Point32> traced = new ArrayList<>();
		for (Point32 point : shape.getPoints()) {
			// Each point is compared with the last kept point, not the last one seen, so a slow
			// drift is kept once it passes the tolerance.
			if (traced.isEmpty() || traced.get(traced.size() - 1).distance(point) > request.pointTolerance) {
				traced.add(point);
			}
		}
		// The check runs before closing, so a closed shape still needs two distinct points.
		if (traced.size() < 2) {
			return null;
		}
		if (closed) {
			// A closed shape gets a copy of its first point, which adds one point.
			traced.add(new Point32(traced.get(0)));
		}
		return new Shape(traced);
	}
}
