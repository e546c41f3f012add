package unnamed;

import geometry.Matrix42;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

/**
 * Default transforms and the text form of a transform: one line a row, "row v0 v1 v2 v3" separated by
 * spaces, rows joined by new lines.
 */
public final class Defaults {

	private Defaults() {
	}

	/** Returns a new identity transform. */
	public static Matrix42 j() {
		return new Matrix42();
	}

	/** Returns a new identity transform that rows read by {@link #b(String[], Matrix42)} fill in. */
	public static Matrix42 e() {
		return j();
	}

	/** Returns the inverse of a transform. */
	public static Matrix42 l(Matrix42 m) {
		Matrix42 inv = new Matrix42(m);
		inv.invert();
		return inv;
	}

	/** Returns the product of the transforms, the first applied last. */
	public static Matrix42 a(Matrix42[] ms) {
		Matrix42 result = j();
		for (Matrix42 m : ms) {
			result.mul(m);
		}
		return result;
	}

	/** Returns the rotation that turns the orientation of {@code from} into that of {@code to}. */
	public static AxisAngle4d a(Matrix42 from, Matrix42 to) {
		Matrix3d r0 = new Matrix3d();
		Matrix3d r1 = new Matrix3d();
		from.getRotationScale(r0);
		to.getRotationScale(r1);
		r0.transpose();
		r1.mul(r0);
		AxisAngle4d rot = new AxisAngle4d();
		rot.set(r1);
		return rot;
	}

	/** Writes a transform as text, one line a row. */
	public static String j(Matrix42 m) {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			if (row > 0) {
				sb.append('\n');
			}
			sb.append(row);
			for (int col = 0; col < 4; col++) {
				sb.append(' ').append(m.getElement(row, col));
			}
		}
		return sb.toString();
	}

	/** Reads one row written by {@link #j(Matrix42)} (split at its spaces) into the transform. */
	public static void b(String[] parts, Matrix42 m) {
		int row = Integer.parseInt(parts[0].trim());
		for (int col = 0; col < 4; col++) {
			m.setElement(row, col, Double.parseDouble(parts[col + 1].trim()));
		}
	}
}
