package geometry;

/** A vector of space, by its components (0 x, 1 y, 2 z). */
public interface BaseVector {
	/**
	 * Vector3 answers z for any axis other than 0 or 1.
	 */
	double component(int axis);
}
