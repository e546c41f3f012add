package geometry;

import org.jogamp.vecmath.Matrix4d;

/**
 * A placement transform of 3D space (a 4x4 matrix: rotation about z, translation ...), the form the import
 * dialogs pass placements in; {@link Matrix42} is one.
 */
public class Settings extends Matrix4d {
	private static final long serialVersionUID = 1L;

	/** The zero matrix (as {@link Matrix4d#Matrix4d()}). */
	public Settings() {
	}

	public Settings(Matrix4d m) {
		super(m);
	}

	public Settings(org.jogamp.vecmath.Matrix4f m) {
		super(m);
	}

	public Settings(double[] m) {
		super(m);
	}
}
