package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform of 3D space, read as rotation matrix and translation vector (new ones are the identity). */
public class Matrix4 extends Matrix42 {
	private static final long serialVersionUID = 1L;

	/**
	 * This starts as the identity, through Matrix42's no-argument constructor.
	 */
	public Matrix4() {
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	public Matrix4(double[] m) {
		set(m);
	}
}
