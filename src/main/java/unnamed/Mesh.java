package unnamed;

import java.nio.file.Path;
import java.util.List;

/** Searches a profile about a point along a direction from the scan items around it. */
public final class Mesh {

	private Mesh() {
	}

	/**
	 * The profile of the given radius along the direction through the items about the origin, fitted by a slice
	 * tracer; null if it finds fewer than Settings8.minInliers items on it.
	 *
	 * @param maxAngle kept for the callers' form: the tracer's axis is the given direction
	 */
	public static Profile search(geometry.Point32 origin, geometry.Vector3 direction, double maxAngle, double radius,
			List<Task> tasks, List<Marker> markers, ConnectionSettings settings, DocumentWrapper model,
			boolean includeMarkers, int group, Path debugFolder, String id, Tolerance tolerance, LogCollector log,
			String prefix) {
		// Items are gathered within the search radius for twice the profile radius, which is the
		// profile's full width.
		List<Item3> items = Search.collectAround(origin, settings, SliceMath.searchRadius(2 * radius), null, tasks,
				markers, includeMarkers, group, Candidate::new, 1, null);
		Frame3 frame = new Frame3();
		frame.setOrigin(origin);
		// The tracer's axis is the given direction as it stands; maxAngle plays no part in the
		// search.
		frame.setAxis(new geometry.Vector32(direction), false);
		SliceTracer tracer = ShapeTracer.createTracer(frame, radius, SliceMath.bandWidth(2 * radius), items, id,
				2 * radius, SliceMath.midDepth(2 * radius), SliceMath.farDepth(2 * radius), null, false, debugFolder,
				0.0, 0.0);
		// A value equal to the tolerance's minimum or maximum passes. No fit, too few inliers, or
		// a value outside that closed range gives null.
		if (tracer == null || tracer.getResult() == null || tracer.getInliers().size() < Settings8.minInliers
				|| tracer.getResult().getValue() < tolerance.getMin()
				|| tracer.getResult().getValue() > tolerance.getMax()) {
			return null;
		}
		// The result's key holds the two end points of the fitted segment, first and last.
		geometry.Point32[] ends = tracer.getResult().getKey();
		return ShapeTracer.createSegmentItem(ends[0], ends[1], settings, radius);
	}
}
