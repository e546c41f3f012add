package unnamed;

import java.util.List;

/** Fixed directions to try where none is known. */
public final class Directions {

	/** The three axes of the scene. */
	public static final List<geometry.Vector3> CARDINAL = List.of(new geometry.Vector3(1, 0, 0),
			new geometry.Vector3(0, 1, 0), new geometry.Vector3(0, 0, 1));

	/**
	 * Not instantiated. CARDINAL is built with List.of, so it cannot be changed.
	 */
	private Directions() {
	}
}
