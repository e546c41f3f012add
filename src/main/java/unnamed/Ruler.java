package unnamed;

import java.util.List;

import org.jogamp.vecmath.Point3f;

import geometry.Matrix4;
import geometry.Point32;

/** Measures markers: the box that encloses them. */
public final class Ruler {

	private Ruler() {
	}

	/** The box that encloses the markers' points with a margin all round, in a frame; null for no points. */
	public static Group enclose(List<Marker> markers, double margin, Matrix4 frame) {
		Point3f low = null;
		Point3f high = null;
		for (Marker marker : markers) {
			for (Point32 p : marker.getPoints()) {
				if (low == null) {
					// The first point starts both corners, and the min and max below then leave
					// them as they are.
					low = new Point3f(p);
					high = new Point3f(p);
				}
				// Coordinates are narrowed to float for the box.
				low.set(Math.min(low.x, (float) p.x), Math.min(low.y, (float) p.y), Math.min(low.z, (float) p.z));
				high.set(Math.max(high.x, (float) p.x), Math.max(high.y, (float) p.y), Math.max(high.z, (float) p.z));
			}
		}
		// No markers, or markers without points, give null.
		if (low == null) {
			return null;
		}
		float m = (float) margin;
		// The margin widens the box on every side; for example, a margin of 1 turns x from 0..4
		// into -1..5.
		low.sub(new Point3f(m, m, m));
		high.add(new Point3f(m, m, m));
		return new Group(low, high, frame);
	}
}
