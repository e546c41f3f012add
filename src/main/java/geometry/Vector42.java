package geometry;

/** A four-component vector of floats (a position with a weight, as the shaders take it). */
public class Vector42 extends org.jogamp.vecmath.Vector4f {
	private static final long serialVersionUID = 1L;

	/**
	 * All four components start at zero, w included.
	 */
	public Vector42() {
	}

	public Vector42(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
