package geometry;

import org.jogamp.vecmath.Point2f;

/** A position of two floats on a view (the mouse, an image centre). */
public class Vector2 extends Point2f {
	private static final long serialVersionUID = 1L;

	/**
	 * This is the only constructor: both coordinates must always be given.
	 */
	public Vector2(float x, float y) {
		super(x, y);
	}
}
