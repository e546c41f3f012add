package geometry;

/** A point of space by its float coordinates: the form in which bounds and distances take a point. */
public interface FloatPoint {

	/**
	 * Point3f meets these through its inherited Tuple3f getters, and Position through its own.
	 */
	float getX();

	float getY();

	float getZ();
}
