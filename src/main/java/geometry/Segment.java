package geometry;

/** A direction of the scene, given by its three components (the vector types are segments). */
public interface Segment {

	float getX();

	float getY();

	float getZ();
}
