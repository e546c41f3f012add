package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import geometry.Point32;

/** Finds the data set a position of the scene lies in, among the data sets registered with their bounds. */
public final class DatasetLocator {

	/**
	 * A ConcurrentHashMap allows registering from any thread but rejects a null data set or null
	 * bounds.
	 */
	private static final Map<Dataset, ClassKind> BOUNDS = new ConcurrentHashMap<>();

	private DatasetLocator() {
	}

	/** Registers a data set with the item whose bounds (in scene coordinates) it takes up. */
	public static void register(Dataset dataset, ClassKind bounds) {
		BOUNDS.put(dataset, bounds);
	}

	public static void unregister(Dataset dataset) {
		BOUNDS.remove(dataset);
	}

	/** The registered data set whose bounds hold the position; null if none does. */
	public static Dataset locate(Point32 position) {
		// The first match wins. The iteration order is not fixed, so with overlapping bounds it is
		// not set which data set is returned.
		for (Map.Entry<Dataset, ClassKind> e : BOUNDS.entrySet()) {
			if (e.getValue().contains(position.x, position.y, position.z)) {
				return e.getKey();
			}
		}
		return null;
	}
}
