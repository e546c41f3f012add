package unnamed;

import geometry.Point3;

/** Where dropped files land in a view's scene. */
public class DropPlacement {

	private final Point3 target;

	/**
	 * The point is kept as given, neither copied nor checked.
	 */
	public DropPlacement(Point3 target) {
		this.target = target;
	}

	public Point3 getTarget() {
		return target;
	}
}
