package e;

import org.jogamp.vecmath.Vector3f;

/** A direction of three floats. */
public class F extends Vector3f {
	private static final long serialVersionUID = 1L;

	public F(float x, float y, float z) {
		super(x, y, z);
	}
}
