package unnamed;

import geometry.Matrix42;
import geometry.Point3f;

/**
 * Converts transforms and points between the model and their stored JSON form. The stored form keeps
 * its own copy, so that later changes of the model do not reach what was written (and the reverse).
 */
public final class JsonCodec {

	private JsonCodec() {
	}

	/** The transform to store, from a model transform. */
	public static Matrix42 b(Matrix42 m) {
		// A new copy, so the stored and the model transform never share one object.
		return new Matrix42(m);
	}

	/** The model transform, from a stored transform. */
	public static Matrix42 a(Matrix42 m) {
		return new Matrix42(m);
	}

	/** The point to store, from a model point. */
	public static Point3f c(Point3f p) {
		// Points are copied for the same reason as transforms.
		return new Point3f(p);
	}

	/** The model point, from a stored point. */
	public static Point3f d(Point3f p) {
		return new Point3f(p);
	}
}
