package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A displacement between two points in 3D space, double precision. */
public class Vector32 extends Vector3d {
	private static final long serialVersionUID = 1L;

	public Vector32() {
	}

	public Vector32(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector32(Tuple3d t) {
		super(t);
	}

	public Vector32(Tuple3f t) {
		super(t);
	}
}
