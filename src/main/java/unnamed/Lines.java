package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3f;

/** Draws lines and polylines into the Java3D scene of a view. */
public final class Lines {

	private Lines() {
	}

	/**
	 * Adds a line from (x1, y1, z1) to (x2, y2, z2) to {@code group}.
	 *
	 * @param name the name given to the line's shape
	 * @param dashed whether the line is dashed
	 * @param width the line width (1 when 0)
	 * @param visible whether the line is shown
	 * @param target the view the line is drawn for
	 * @param selectable whether the line can be picked
	 * @param alwaysOnTop whether the line is drawn over everything else
	 * @param tag the tag of the line's shape (kept as its user data)
	 */
	public static Shape3D drawLine(Group group, double x1, double y1, double z1, double x2, double y2, double z2,
			Color color, String name, boolean dashed, float width, boolean visible, CaptureTarget target,
			boolean selectable, boolean alwaysOnTop, String tag) {
		// Two vertices make one segment; the doubles are narrowed to float.
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, new Point3f((float) x1, (float) y1, (float) z1));
		line.setCoordinate(1, new Point3f((float) x2, (float) y2, (float) z2));
		Shape3D shape = new Shape3D(line, AppearanceFactory.lineAppearance(color, width, dashed, alwaysOnTop));
		return add(group, shape, name, visible, selectable, tag);
	}

	/**
	 * Adds a line through the points ({@link Tuple3f}s) to {@code group}, back to the first when {@code closed}.
	 */
	public static Shape3D drawPolyline(Group group, List<?> points, Color color, String name, boolean closed,
			boolean visible, CaptureTarget target, boolean selectable, boolean alwaysOnTop, String tag) {
		// Closing repeats the first point: a closed triangle needs 4 vertices. An empty list stays
		// at 0 and gives null.
		int n = points.size() + (closed && !points.isEmpty() ? 1 : 0);
		if (n < 2) {
			return null;
		}
		// One strip holds all n vertices.
		LineStripArray strip = new LineStripArray(n, LineStripArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			// The modulo wraps the last index of a closed line back to the first point; each point
			// must be a Tuple3f or the cast fails.
			strip.setCoordinate(i, new Point3f((Tuple3f) points.get(i % points.size())));
		}
		// The line is always width 1 and solid here; addPolyline then sets its own width and
		// pattern.
		Shape3D shape = new Shape3D(strip, AppearanceFactory.lineAppearance(color, 1f, false, alwaysOnTop));
		return add(group, shape, name, visible, selectable, tag);
	}

	/**
	 * The line through the markers' points, in order (back to the first when {@code closed}), or null when they
	 * have fewer than two points.
	 */
	public static List<geometry.Point32> find(List<Marker> markers, boolean closed) {
		List<geometry.Point32> line = new java.util.ArrayList<>();
		for (Marker marker : markers) {
			line.addAll(marker.getPoints());
		}
		// Points are counted over all markers together, so one marker with two points is enough.
		if (line.size() < 2) {
			return null;
		}
		if (closed) {
			// The closing point is a new object, so changing the last point does not move the
			// first.
			line.add(new geometry.Point32(line.get(0)));
		}
		return line;
	}

	private static Shape3D add(Group group, Shape3D shape, String name, boolean visible, boolean selectable, String tag) {
		shape.setName(name);
		shape.setUserData(tag);
		shape.setPickable(selectable);
		if (!visible) {
			// Hidden shapes stay in the group with rendering turned off, so showing them only
			// needs new attributes.
			shape.getAppearance().setRenderingAttributes(new org.jogamp.java3d.RenderingAttributes(true, true, 0f,
					org.jogamp.java3d.RenderingAttributes.ALWAYS, false, true, false,
					org.jogamp.java3d.RenderingAttributes.ROP_COPY));
		}
		group.addChild((Node) shape);
		return shape;
	}

	/**
	 * Adds a line through the points to {@code group} (back to the first when {@code closed}), in the colour, dashed
	 * or not and {@code width} wide (1 when 0), drawn wider when {@code selected} and over everything else when
	 * {@code onTop}; {@code tag} names the view part it belongs to.
	 */
	public static Shape3D addPolyline(Group group, List<?> points, Color color, String name, boolean closed,
			boolean dashed, float width, boolean selectable, CaptureTarget target, boolean selected, boolean onTop,
			String tag) {
		// The line is always drawn visible; null comes back when there are fewer than two
		// vertices.
		Shape3D shape = drawPolyline(group, points, color, name, closed, true, target, selectable, onTop, tag);
		if (shape != null) {
			// Example: width 0 and selected gives 2; width 3 and unselected stays 3.
			float w = (width <= 0 ? 1f : width) * (selected ? 2 : 1);
			// This replaces the attributes drawPolyline set; the last argument turns antialiasing
			// on.
			shape.getAppearance().setLineAttributes(new org.jogamp.java3d.LineAttributes(w,
					dashed ? org.jogamp.java3d.LineAttributes.PATTERN_DASH : org.jogamp.java3d.LineAttributes.PATTERN_SOLID, true));
		}
		return shape;
	}
}
