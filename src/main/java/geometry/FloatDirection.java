package geometry;

/** A direction of the scene, given by its three float components (Vector32 is one). */
public interface FloatDirection {

	/**
	 * Vector32 meets these through the getters it inherits from Tuple3f, without overriding them.
	 */
	float getX();

	float getY();

	float getZ();
}
