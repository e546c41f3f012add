package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Matrix4;
import geometry.Point32;

/**
 * A made shape before it is an item of a document: its points (in the frame of the document it is made for) and
 * the items already built from it, kept by frame; {@link #build} makes the item.
 */
public class Holder {

	/** Items built from the shape, by the frame they were built in. */
	public Map<Matrix4, ClassKind> cache = new HashMap<>();

	protected final List<Point32> points = new ArrayList<>();

	public Holder(List<Point32> points) {
		for (Point32 point : points) {
			// Copies each point, so later changes to the caller's points do not move the shape.
			this.points.add(new Point32(point));
		}
	}

	public List<Point32> getPoints() {
		List<Point32> copy = new ArrayList<>();
		for (Point32 point : points) {
			copy.add(new Point32(point));
		}
		return copy;
	}

	/**
	 * Builds the item of the shape in a document's frame: a node whose bounds enclose the shape's points.
	 *
	 * @param visible whether the item shows in the views
	 * @param context the render context that draws it, or null
	 * @param frame the document's frame (document to world)
	 * @param generated whether the item is a generator's preview
	 * @param keep whether the item is kept in the cache for the frame
	 */
	public ClassKind build(boolean visible, RenderContext context, Matrix4 frame, boolean generated, boolean keep) {
		// A cached item is returned as is: visible and generated are not applied to it, and the
		// context is not updated.
		ClassKind cached = cache.get(frame);
		if (cached != null) {
			return cached;
		}
		Node node = generated ? new GeneratedItem() : new Node();
		// With no points the node gets no bounds.
		if (!points.isEmpty()) {
			// Both corners start at the first point and widen per axis. Points (0,2,1) and
			// (3,-1,1) give low (0,-1,1) and high (3,2,1).
			Point32 low = new Point32(points.get(0));
			Point32 high = new Point32(points.get(0));
			for (Point32 p : points) {
				low.set(Math.min(low.x, p.x), Math.min(low.y, p.y), Math.min(low.z, p.z));
				high.set(Math.max(high.x, p.x), Math.max(high.y, p.y), Math.max(high.z, p.z));
			}
			node.setBounds(new org.jogamp.vecmath.Point3f(low), new org.jogamp.vecmath.Point3f(high));
		}
		if (frame != null) {
			node.setFrame(frame);
		}
		node.setProperty("visible", visible, false);
		// A null frame is never cached, so every call without a frame builds a new node.
		if (keep && frame != null) {
			// Stored under a copy, so changing the caller's matrix afterwards leaves the key as it
			// was.
			cache.put(new Matrix4(frame), node);
		}
		if (context != null) {
			context.update();
		}
		return node;
	}
}
