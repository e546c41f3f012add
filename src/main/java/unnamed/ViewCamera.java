package unnamed;

import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** Where a view's camera is, what it looks at and which way is up. */
public class ViewCamera {

	/**
	 * Default camera at z = 1, looking at the origin along -z, up +y.
	 */
	protected final Point32 eye = new Point32(0, 0, 1);
	protected final Point32 target = new Point32();
	protected final Vector3 up = new Vector3(0, 1, 0);

	public ViewCamera() {
	}

	public ViewCamera(Tuple3d eye, Tuple3d target) {
		this.eye.set(eye);
		this.target.set(target);
	}

	/** Writes the camera's eye, target and up direction into the given tuples. */
	public void getLookAt(Tuple3d eyeOut, Tuple3d targetOut, Tuple3d upOut, Object transform) {
		eyeOut.set(eye);
		targetOut.set(target);
		upOut.set(up);
	}

	/** Where the camera is. */
	public Point3d getPosition() {
		// A copy, so changing it does not move the camera.
		return new Point3d(eye);
	}
}
