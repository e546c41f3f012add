package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in 3D space with single precision coordinates. */
public class Point3f extends org.jogamp.vecmath.Point3f implements FloatPoint {
	private static final long serialVersionUID = 1L;

	public Point3f() {
	}

	public Point3f(float x, float y, float z) {
		super(x, y, z);
	}

	public Point3f(Tuple3f t) {
		super(t);
	}

	/**
	 * The doubles are narrowed to float, so digits beyond about seven are lost.
	 */
	public Point3f(Tuple3d t) {
		super(t);
	}
}
