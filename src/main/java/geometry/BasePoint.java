package geometry;

/** A point of space that a vector can be added to, by its coordinates (0 x, 1 y, 2 z). */
public interface BasePoint {
	/**
	 * The implementations here answer z for any axis other than 0 or 1.
	 */
	double coordinate(int axis);
}
