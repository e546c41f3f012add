package unnamed;

import java.util.List;

/** Makes bounding boxes. */
public final class BoxFactory {

	private BoxFactory() {
	}

	/** The box around the points (as {@link PointBounds#of}; an empty box for none). */
	public static Group2 fromPoints(List<geometry.Point3f> points) {
		// A null list gives an empty box; any other list, even an empty one, goes to
		// PointBounds.of.
		return points == null ? new Bounds() : PointBounds.of(points);
	}
}
