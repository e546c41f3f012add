package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform of 3D space, read as rotation matrix and translation vector. */
public class Matrix4 extends Matrix4d {
	private static final long serialVersionUID = 1L;

	public Matrix4() {
		setIdentity();
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	public Matrix4(double[] m) {
		super(m);
	}
}
