/*
 * A double-precision vector that also gives its components by axis index through BaseVector.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A direction or displacement in 3D space with double precision. */
public class Vector3 extends Vector3d implements BaseVector {
	private static final long serialVersionUID = 1L;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d t) {
		super(t);
	}

	public Vector3(Tuple3f t) {
		super(t);
	}

	@Override
	public double component(int axis) {
		// Index 0 gives x and 1 gives y; every other index, such as 2, 3 or -1, gives z.
		return axis == 0 ? x : axis == 1 ? y : z;
	}
}
