/*
 * A mutable float point with public fields, read through FloatPoint.
 */
package geometry;

/** A position in space (float coordinates). */
public class Position implements FloatPoint {

	public float x, y, z;

	public Position(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getZ() {
		return z;
	}

	@Override
	public String toString() {
		// The point (1, 2.5, 0) prints as (1.0, 2.5, 0.0).
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
