package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/** A shape that a generator made: a line of points from its seed. */
public class Shape extends Holder {

	public Shape(List<Point32> points) {
		super(points);
	}

	/**
	 * The markers of the shape: one for each of its points, in order, and the first again at the end when
	 * {@code closed}.
	 */
	public List<Marker> getMarkers(boolean closed) {
		List<Marker> markers = new ArrayList<>();
		for (Point32 point : points) {
			// Each point is copied when the markers are made, so later changes to the shape's
			// points do not move them.
			Point32 p = new Point32(point);
			markers.add(() -> List.of(p));
		}
		if (closed && !markers.isEmpty()) {
			// The closing marker is the first marker object itself, not a copy. An empty shape
			// gives no markers even when closed.
			markers.add(markers.get(0));
		}
		return markers;
	}
}
