package unnamed;

import java.util.List;

import geometry.Point32;

/**
 * Something that tracing and generation take into account: the points of a made shape, an item, or a region that
 * a constraint keeps the work to or out of.
 */
public interface Marker {

	/** The points where the marker stands (in the frame of the document it belongs to); empty for a region. */
	List<Point32> getPoints();

	/** The item the marker stands for, or null. */
	default ClassKind getItem() {
		// Null by default, so markers that stand for no item, such as regions, need not override
		// it.
		return null;
	}
}
