package unnamed;

import geometry.Vector3;

/** A shift of a view's camera (where it lands after a teleport). */
public class Displacement {

	private final Vector3 offset;

	public Displacement(Vector3 offset) {
		// The vector is kept as given, not copied.
		this.offset = offset;
	}

	public Vector3 getOffset() {
		return offset;
	}
}
