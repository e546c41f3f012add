package geometry;

import org.jogamp.vecmath.Point2d;

/** A point of the plane (doubles). */
public class Point2 extends Point2d {
	private static final long serialVersionUID = 1L;

	/**
	 * This starts at (0, 0), as Point2d gives.
	 */
	public Point2() {
	}

	public Point2(double x, double y) {
		super(x, y);
	}
}
