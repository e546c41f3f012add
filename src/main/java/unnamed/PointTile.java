package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A tile of points: the points a stage traces, marked done once they are sent to the device. */
public class PointTile implements Tab, Iterable<Item3> {

	/**
	 * Points are kept in the order they were added, duplicates included. The iterator follows that
	 * order.
	 */
	private final List<Item3> points = new ArrayList<>();
	private boolean done;

	public void add(Item3 point) {
		points.add(point);
	}

	@Override
	public long getPointCount() {
		return points.size();
	}

	@Override
	public Iterator<Item3> iterator() {
		return points.iterator();
	}

	/**
	 * Once set, done stays true. No method clears it.
	 */
	public void markDone() {
		done = true;
	}

	public boolean isDone() {
		return done;
	}
}
