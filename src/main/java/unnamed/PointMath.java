package unnamed;

import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** Arithmetic on points. */
public final class PointMath {

	private PointMath() {
	}

	/** The vector from {@code from} to {@code to}. */
	public static Vector3 difference(Tuple3d from, Tuple3d to) {
		// Copies to first, so neither argument changes. The result is to minus from.
		Vector3 v = new Vector3(to);
		v.sub(from);
		return v;
	}
}
