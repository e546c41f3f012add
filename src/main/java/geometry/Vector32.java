package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A displacement or direction in 3D space, single precision. */
public class Vector32 extends Vector3f implements FloatDirection {
	private static final long serialVersionUID = 1L;

	public Vector32() {
	}

	public Vector32(float x, float y, float z) {
		super(x, y, z);
	}

	public Vector32(double x, double y, double z) {
		// Each double is cast to float; 0.1, for example, is stored as 0.100000001.
		super((float) x, (float) y, (float) z);
	}

	/** Sets the components from doubles (rounded to floats). */
	public final void set(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public Vector32(Tuple3d t) {
		// Tuple3d values are narrowed to float here as well.
		super(t);
	}

	public Vector32(Tuple3f t) {
		super(t);
	}
}
