package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 affine transform of 3D space (rotation, scale and translation; m03, m13, m23 hold the translation). */
public class Matrix42 extends Matrix4d {
	private static final long serialVersionUID = 1L;

	public Matrix42() {
		// Matrix4d alone would start at all zeros, so the identity is set explicitly here.
		setIdentity();
	}

	public Matrix42(Matrix4d m) {
		super(m);
	}

	public Matrix42(org.jogamp.vecmath.Matrix4f m) {
		super(m);
	}

	public Matrix42(double[] m) {
		super(m);
	}
}
