package e;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform of floats (a pose in the scene). */
public class s extends Matrix4f {
	private static final long serialVersionUID = 1L;

	public s() {
	}

	public s(Matrix4f m) {
		super(m);
	}

	public s(Matrix4d m) {
		super(m);
	}
}
