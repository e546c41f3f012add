package unnamed;

import java.util.ArrayList;
import java.util.List;

import d.Constraint;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

/** Makes a shape from a seed: a line of points that grows from the seed until a constraint stops it. */
public final class Generator {

	/** What a generation made: the shape, and the item that it makes obsolete (or null). */
	public static class Result {
		public final Shape shape;
		public final Node obsolete;

		public Result(Shape shape, Node obsolete) {
			this.shape = shape;
			this.obsolete = obsolete;
		}
	}

	private Generator() {
	}

	/**
	 * Makes a shape for the request in an open document.
	 *
	 * @param minPoints the fewest points a shape has (2: a line)
	 * @param markers the markers taken into account; a constraint that refuses a point ends the shape there
	 * @param forward whether the shape grows along the request's direction (else against it)
	 * @param mode the mode the shape is made in (kept with the item's record)
	 * @param fine whether the shape is made in half steps
	 * @param closed whether the shape is closed
	 * @param document the document the shape is made for; its frame gives the shape's coordinates
	 * @param name the name of the item the shape becomes
	 * @return the result, or null when no shape can grow from the seed
	 */
	public static Result generate(Config2 request, int minPoints, List<Marker> markers, boolean forward, int mode,
			boolean fine, boolean closed, DocumentWrapper document, String name) {
		// Without a position or with a zero direction nothing grows, and the document is not read.
		if (request.getPosition() == null || request.direction == null || request.direction.length() == 0) {
			return null;
		}
		Matrix4 frame = document.getFrame();
		// The seed is put into the document's local coordinates.
		Point32 seed = AppContext4.toLocal(request.getPosition(), request.getPositionSettings(), frame);
		Vector3 step = new Vector3(request.direction);
		if (request.getPositionSettings() != null) {
			// The direction is taken to the world through the position's settings, then into the
			// document through the inverse frame.
			request.getPositionSettings().getTransform().transform(step);
		}
		// The document's frame is copied before inverting, so the document keeps its own.
		Matrix4 inverse = new Matrix4(frame);
		inverse.invert();
		inverse.transform(step);
		// Normalizing after the transforms keeps a scaling frame from changing the step. A step
		// length of 2, fine and backward, gives a step of length 1 against the direction.
		step.normalize();
		step.scale((forward ? 1 : -1) * request.stepLength * (fine ? 0.5 : 1));
		List<Point32> points = new ArrayList<>();
		Point32 point = new Point32(seed);
		// maxLength 10 with steps of 2 gives 5 steps and at most 6 points, spanning 10. Growth
		// stops at the first refused point.
		int steps = (int) Math.floor(request.maxLength / step.length());
		for (int i = 0; i <= steps && admitted(point, markers); i++) {
			points.add(new Point32(point));
			point.add(step);
		}
		// At least one point is needed, even when minPoints is zero or less.
		if (points.size() < Math.max(minPoints, 1)) {
			return null;
		}
		Node obsolete = null;
		if (request.replace) {
			// Where several nodes share the name, the last one found becomes the obsolete one.
			for (ClassKind item : document.getItems()) {
				if (item instanceof Node && name.equals(item.getName())) {
					obsolete = (Node) item;
				}
			}
		}
		return new Result(new Shape(points), obsolete);
	}

	private static boolean admitted(Point32 point, List<Marker> markers) {
		if (markers != null) {
			for (Marker marker : markers) {
				// Only Constraint markers can refuse a point; a null list admits every point.
				if (marker instanceof Constraint && !((Constraint) marker).admits(point)) {
					return false;
				}
			}
		}
		return true;
	}
}
