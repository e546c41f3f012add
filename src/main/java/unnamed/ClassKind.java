package unnamed;

import geometry.Point3f;

import org.jogamp.vecmath.Tuple3f;

/** An item of the scene, with its bounds and its placement. */
public class ClassKind {

	private final Point3f lower = new Point3f();
	private final Point3f upper = new Point3f();
	private final Transform transform = new Transform();

	public ClassKind() {
	}

	/** An item that takes up the box from {@code lower} to {@code upper}. */
	public ClassKind(Tuple3f lower, Tuple3f upper) {
		this.lower.set(lower);
		this.upper.set(upper);
	}

	/** The point of the item's bounds that the anchor names. */
	public Point3f getPoint(Anchor anchor) {
		switch (anchor) {
			case CENTER:
			default:
				Point3f p = new Point3f();
				p.interpolate(lower, upper, 0.5f);
				return p;
		}
	}

	public Transform getTransform() {
		return transform;
	}
}
