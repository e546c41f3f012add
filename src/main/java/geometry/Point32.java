package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in 3D space with double precision coordinates. */
public class Point32 extends Point3d implements BasePoint {
	private static final long serialVersionUID = 1L;

	public Point32() {
	}

	public Point32(double x, double y, double z) {
		super(x, y, z);
	}

	public Point32(Tuple3d t) {
		super(t);
	}

	public Point32(Tuple3f t) {
		// Each float widens to a double exactly, with no rounding.
		super(t);
	}

	/** The point of the coordinates x, y, z. */
	public Point32(double[] p) {
		// Only p[0], p[1] and p[2] are read; an array shorter than three throws.
		super(p);
	}

	@Override
	public double coordinate(int axis) {
		return axis == 0 ? x : axis == 1 ? y : z;
	}
}
