package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A tool that records two picked points; its result is the vector from the first to the second. */
public class PointRecorder extends BaseTool {

	public PointRecorder() {
	}

	/** A recorder with a button of the given size, added to the buttons of its tool bar. */
	public PointRecorder(int size, java.util.List<ButtonFactory> buttons) {
		super(size, buttons);
	}

	/** A recorder with a button of the given size in the tool bar. */
	public PointRecorder(javax.swing.JToolBar container, int size) {
		super(container, size);
	}

	/** The location of the recorded point {@code index}. */
	public Point32 getPoint(int index) {
		// Index 0 is the first picked point and 1 the second. The cast holds because isAddableItem
		// below admits only Waypoint entries.
		return ((Waypoint) items.get(index)).getLocation();
	}

	@Override
	protected boolean isAddableItem(Node2 entry) {
		return entry instanceof Waypoint && super.isAddableItem(entry);
	}

	@Override
	public boolean isComplete() {
		// computeRoute reads points 0 and 1, so call it only once this is true.
		return getPointCount() >= 2;
	}

	@Override
	public Object computeRoute() {
		// Second minus first gives the vector from point 0 to point 1.
		Vector3 v = new Vector3(getPoint(1));
		v.sub(getPoint(0));
		return v;
	}
}
