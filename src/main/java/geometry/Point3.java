/*
 * A double-precision point that also gives its coordinates by axis index.
 */
package geometry;

import org.jogamp.vecmath.Point3d;

/** A point of space (doubles). */
public class Point3 extends Point3d implements BasePoint {
	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}

	public Point3(org.jogamp.vecmath.Tuple3d t) {
		super(t);
	}

	@Override
	public double coordinate(int axis) {
		// Any axis other than 0 or 1 gives z, so 2 and 7 both return z.
		return axis == 0 ? x : axis == 1 ? y : z;
	}
}
