package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A tool that records two picked points; its result is the vector from the first to the second. */
public class PointRecorder extends BaseTool {

	/** The location of the recorded point {@code index}. */
	public Point32 getPoint(int index) {
		return ((Waypoint) items.get(index)).getLocation();
	}

	@Override
	protected boolean isAddableItem(Node2 entry) {
		return entry instanceof Waypoint && super.isAddableItem(entry);
	}

	@Override
	public boolean isComplete() {
		return getPointCount() >= 2;
	}

	@Override
	public Object computeRoute() {
		Vector3 v = new Vector3(getPoint(1));
		v.sub(getPoint(0));
		return v;
	}
}
