package geometry;

import org.jogamp.vecmath.Tuple3f;

/** A position (or a colour vector) in 3D space with single precision coordinates. */
public class Position3 extends org.jogamp.vecmath.Point3f {
	private static final long serialVersionUID = 1L;

	/**
	 * This starts at the origin. Unlike Point3f, this class does not implement FloatPoint.
	 */
	public Position3() {
	}

	public Position3(float x, float y, float z) {
		super(x, y, z);
	}

	public Position3(Tuple3f t) {
		super(t);
	}
}
