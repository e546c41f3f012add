/*
 * Holds one set of projection bounds: an origin, a facing direction with its up vector, horizontal
 * and vertical half extents, and near and far distances. All fields are final and set once in the
 * constructor, and each is read back through its getter.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A bounded projection: from an origin along a direction, within half angles and between near and far. */
public class OrthoProjection {

	private final Point32 origin;
	private final Vector3 direction;
	private final Vector3 up;
	private final double halfHorizontal;
	private final double halfVertical;
	private final double near;
	private final double far;

	/**
	 * Stores each argument as given, with no copying or checking, so the getters return the same
	 * point and vector objects that the caller passed in.
	 */
	public OrthoProjection(Point32 origin, Vector3 direction, Vector3 up, double halfHorizontal, double halfVertical,
			double near, double far) {
		this.origin = origin;
		this.direction = direction;
		this.up = up;
		this.halfHorizontal = halfHorizontal;
		this.halfVertical = halfVertical;
		this.near = near;
		this.far = far;
	}

	public Point32 getOrigin() {
		return origin;
	}

	public Vector3 getDirection() {
		return direction;
	}

	public Vector3 getUp() {
		return up;
	}

	public double getHalfHorizontal() {
		return halfHorizontal;
	}

	public double getHalfVertical() {
		return halfVertical;
	}

	public double getNear() {
		return near;
	}

	public double getFar() {
		return far;
	}
}
