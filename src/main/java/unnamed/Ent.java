package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** The root entity of a view: the frame that the view's vectors and points are given in. */
public class Ent {

	private final Matrix4d frame = new Matrix4d();

	public Ent() {
		// A new Matrix4d is all zeros. Without this line the frame would map every vector to zero.
		frame.setIdentity();
	}

	public Matrix4d getFrame() {
		return frame;
	}

	/** The vector in the model's frame: turned and scaled only when {@code vector} is set, else moved too (a point). */
	public Vector3d transformVector(Vector3d value, boolean vector) {
		Vector3d result = new Vector3d(value);
		if (vector) {
			// A vector ignores the matrix's translation. The point branch below applies it.
			frame.transform(result);
		} else {
			Point3d p = new Point3d(value);
			frame.transform(p);
			result.set(p);
		}
		return result;
	}
}
