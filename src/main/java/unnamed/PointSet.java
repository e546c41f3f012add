package unnamed;

import geometry.Vector32;

/** A dragging tool: records where the drag starts and ends; its result is the drag's displacement. */
public class PointSet extends PointRecorder {

	@Override
	public Object computeRoute() {
		// Same direction as PointRecorder's result, point 1 minus point 0, wrapped as a Vector32.
		return new Vector32(PointMath.difference(getPoint(0), getPoint(1)));
	}
}
