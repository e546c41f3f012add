package unnamed;

import geometry.Vector32;

import org.jogamp.vecmath.Tuple3f;

/** Angle conversions and vector arithmetic shared by the 3D code. */
public final class MathUtil {

	private MathUtil() {
	}

	/** Converts an angle in degrees to radians. */
	public static double a(double degrees) {
		return Math.toRadians(degrees);
	}

	/** Converts an angle in radians to degrees. */
	public static double b(double radians) {
		return Math.toDegrees(radians);
	}

	/** Returns the vector that leads from {@code from} to {@code to}. */
	public static Vector32 b(Tuple3f from, Tuple3f to) {
		return new Vector32(to.x - from.x, to.y - from.y, to.z - from.z);
	}
}
