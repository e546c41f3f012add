package unnamed;

import org.jogamp.vecmath.Point3f;

/**
 * A layer of a dataset: the dataset it belongs to and the selection of its elements. A layered group that the
 * shape tracer builds is a layer too: a curve through its poles, the radius being the spacing of the layers.
 */
public class Layer extends Curve implements DescribedItem {

	private final Dataset dataset;
	private final Selection selection = new Selection();

	public Layer(Dataset dataset) {
		this.dataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public Selection getSelection() {
		return selection;
	}

	/** A traced layer held by the owner (null: none), in the frame of the settings; it has no dataset. */
	public Layer(Node owner, ConnectionSettings settings) {
		super(owner, settings);
		// A traced layer belongs to no dataset.
		this.dataset = null;
	}

	/** Sets the poles (3D tuples of any kind) and the spacing. */
	public void setPoles(java.util.List<?> poles, float spacing) {
		setPoints(poles, spacing);
	}

	/** As {@link #setPoles}. */
	public void setPoints(java.util.List<?> poles, float spacing) {
		setPoints(toPoints(poles), false);
		// The spacing is kept as the curve's radius.
		setRadius(spacing);
	}

	public float getSpacing(boolean world) {
		// The world flag is ignored; the spacing is the radius either way.
		return (float) getRadius();
	}

	public float getTotalLength() {
		return getLength(false);
	}

	public int getLayerCount() {
		return getPointCount();
	}

	public ConnectionSettings getConnectionSettings() {
		return getSettings();
	}

	/** Sets the bounds to the box about the poles grown by the spacing. */
	public void rebuild() {
		// Starting at the extremes lets the first pole set both corners; with no poles the bounds
		// stay inverted, with low above high.
		org.jogamp.vecmath.Point3f low = new org.jogamp.vecmath.Point3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		org.jogamp.vecmath.Point3f high = new org.jogamp.vecmath.Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		float r = getSpacing(false);
		for (geometry.Point3f p : getPoints(false)) {
			low.set(Math.min(low.x, p.x - r), Math.min(low.y, p.y - r), Math.min(low.z, p.z - r));
			high.set(Math.max(high.x, p.x + r), Math.max(high.y, p.y + r), Math.max(high.z, p.z + r));
		}
		setBounds(low, high);
	}

	@Override
	public void finish() {
		// The bounds are brought up to date before the curve finishes.
		rebuild();
		super.finish();
	}

	/**
	 * The poles with one end carried onto the traced segment from a to b: the segment's end farther from the
	 * layer's next pole becomes the new end, the old end staying as an inner pole. Null when that does not move
	 * the end out by at least half the spacing.
	 *
	 * @param edgeIndex 0 for the first end, else the last
	 */
	public static java.util.List<Point3f> rebuildEndpoints(java.util.List<?> poles, int edgeIndex, geometry.Point32 a,
			geometry.Point32 b, float spacing, LogCollector log, String key, String prefix) {
		java.util.List<Point3f> result = new java.util.ArrayList<>();
		for (geometry.Point3f p : toPoints(poles)) {
			result.add(new Point3f(p.x, p.y, p.z));
		}
		// A single pole has no next pole to measure from.
		if (result.size() < 2) {
			return null;
		}
		int end = edgeIndex == 0 ? 0 : result.size() - 1;
		// The pole next to the end being moved.
		geometry.Point32 inner = new geometry.Point32(result.get(edgeIndex == 0 ? 1 : result.size() - 2));
		geometry.Point32 old = new geometry.Point32(result.get(end));
		// Of a and b, the one farther from the inner pole becomes the new end.
		geometry.Point32 outer = a.distance(inner) > b.distance(inner) ? a : b;
		// Example: with spacing 2 and the old end 3 from the inner pole, the new end must be at
		// least 4 from it.
		if (outer.distance(inner) - old.distance(inner) < 0.5 * spacing) {
			if (log != null) {
				log.addWithLog(key, prefix + "end " + edgeIndex + " not moved", true);
			}
			return null;
		}
		// The new end goes beyond the old one, which stays as an inner pole: at index 0 for the
		// front, at size for the back.
		result.add(edgeIndex == 0 ? 0 : result.size(), new Point3f((float) outer.x, (float) outer.y, (float) outer.z));
		return result;
	}
}
