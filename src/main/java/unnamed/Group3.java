package unnamed;

import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector32;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

/** A group of items that are placed in the scene together by one transform. */
public class Group3 {

	/** The rest pose of the group, that animations start from */
	private final Matrix42 placement = new Matrix42();
	/** The pose shown now */
	private final Matrix42 transform = new Matrix42();

	public Matrix42 getPlacement() {
		return placement;
	}

	public Matrix42 getTransform() {
		return transform;
	}

	/**
	 * Poses the group at a time of a manipulation's animation: the share {@code time / duration} of the
	 * rotation by {@code angle} about {@code axis} through {@code origin}, then of the move.
	 */
	public void a(int time, Vector32 move, double angle, Vector32 axis, Point3f origin, int duration, String label) {
		double share = duration <= 0 ? 1.0 : Math.min(1.0, Math.max(0.0, time / (double) duration));
		Matrix42 step = new Matrix42();
		if (axis != null && axis.lengthSquared() > 0) {
			step.setRotation(new AxisAngle4d(axis, angle * share));
		}
		Vector3d shift = new Vector3d();
		if (origin != null) {
			Point3f turned = new Point3f(origin);
			step.transform(turned);
			shift.set(origin.x - turned.x, origin.y - turned.y, origin.z - turned.z);
		}
		if (move != null) {
			shift.scaleAdd(share, move, shift);
		}
		step.setTranslation(shift);
		transform.mul(step, placement);
	}
}
