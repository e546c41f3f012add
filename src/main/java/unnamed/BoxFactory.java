package unnamed;

import java.util.List;

/** Makes bounding boxes. */
public final class BoxFactory {

	private BoxFactory() {
	}

	/** The box around the points (an empty box for none). */
	public static Group2 fromPoints(List<geometry.Point3f> points) {
		Bounds box = new Bounds();
		if (points != null) {
			points.forEach(box::add);
		}
		return box;
	}
}
