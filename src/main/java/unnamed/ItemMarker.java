package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/** A made item as a marker: its points (a curve's or profile's points, else its centre) through its frame. */
public class ItemMarker implements Marker {

	private final ClassKind item;
	private final geometry.Matrix4 frame;

	public ItemMarker(ClassKind item, geometry.Matrix4 frame) {
		this.item = item;
		this.frame = frame;
	}

	@Override
	public List<Point32> getPoints() {
		List<Point32> points = new ArrayList<>();
		// Curve points are copied into new points, so the frame transform below leaves the curve's
		// own points unchanged.
		if (item instanceof Curve) {
			((Curve) item).getPoints(false).forEach(p -> points.add(new Point32(p)));
		} else if (item instanceof Profile) {
			// A profile gives only its two ends, index 0 and 1.
			points.add(((Profile) item).getEnd(0, false));
			points.add(((Profile) item).getEnd(1, false));
		} else {
			points.add(new Point32(item.getPoint(Anchor.CENTER)));
		}
		// Without a frame the points are returned untransformed.
		if (frame != null) {
			points.forEach(frame::transform);
		}
		return points;
	}
}
