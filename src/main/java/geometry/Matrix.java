package geometry;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 rotation (or linear) matrix. */
public class Matrix extends Matrix3d {
	private static final long serialVersionUID = 1L;

	/**
	 * This starts as all zeros, as Matrix3d gives, not as the identity.
	 */
	public Matrix() {
	}

	public Matrix(Matrix3d m) {
		super(m);
	}
}
