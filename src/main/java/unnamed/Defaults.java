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
	public static Matrix42 newIdentity() {
		return new Matrix42();
	}

	/** Returns a new identity transform that rows read by {@link #b(String[], Matrix42)} fill in. */
	public static Matrix42 e() {
		return newIdentity();
	}

	/** Returns the inverse of a transform. */
	public static Matrix42 l(Matrix42 m) {
		// Works on a copy, so the given transform is left unchanged.
		Matrix42 inv = new Matrix42(m);
		inv.invert();
		return inv;
	}

	/** Returns the product of the transforms, the first applied last. */
	public static Matrix42 a(Matrix42[] ms) {
		// Starting from the identity makes an empty array give the identity. The product is
		// m0·m1·…, so the last transform acts on a point first.
		Matrix42 result = newIdentity();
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
		// The transpose stands in for the inverse, which holds only when the rotation part has no
		// scale. The result is to·fromᵀ.
		r0.transpose();
		r1.mul(r0);
		AxisAngle4d rot = new AxisAngle4d();
		rot.set(r1);
		return rot;
	}

	/** Writes a transform as text, one line a row. */
	public static String j(Matrix42 m) {
		StringBuilder sb = new StringBuilder();
		// The identity's first row is written as "0 1.0 0.0 0.0 0.0": the row index, then four
		// values.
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
		// The parts need at least five entries; a number that does not parse throws
		// NumberFormatException.
		int row = Integer.parseInt(parts[0].trim());
		for (int col = 0; col < 4; col++) {
			m.setElement(row, col, Double.parseDouble(parts[col + 1].trim()));
		}
	}

	/**
	 * Reads one row of a transform from a parameter line split at its spaces: the key (ending in the row's digit,
	 * row 0 without one) and the row's four values.
	 */
	public static void parseTransform(String[] parts, Matrix42 m) {
		String key = parts[0].trim();
		// An empty key counts as row 0.
		char last = key.isEmpty() ? '0' : key.charAt(key.length() - 1);
		// The row is the key's last character when it is a digit, so "T2" gives row 2 and "T"
		// gives row 0.
		int row = Character.isDigit(last) ? last - '0' : 0;
		for (int col = 0; col < 4; col++) {
			m.setElement(row, col, Double.parseDouble(parts[col + 1].trim()));
		}
	}

	/** A transform as parameter lines, one a row (the text form of {@link #j(Matrix42)}); the list can grow. */
	public static java.util.List<String> transformLines(Matrix42 m) {
		// The list is copied out of Arrays.asList, which cannot grow.
		return new java.util.ArrayList<>(java.util.Arrays.asList(j(m).split("\n")));
	}

	/** Writes a transform's sixteen values, in single precision with the option SaveContext.FLOAT_TRANSFORMS. */
	public static void writeTransform(Matrix42 m, java.io.DataOutputStream output, String version, int options)
			throws java.io.IOException {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				// Sixteen floats take 64 bytes and sixteen doubles take 128.
				if ((options & SaveContext.FLOAT_TRANSFORMS) != 0) {
					output.writeFloat((float) m.getElement(row, col));
				} else {
					output.writeDouble(m.getElement(row, col));
				}
			}
		}
	}

	/** Reads a transform written by {@link #writeTransform}; {@code floats} when it was written in single precision. */
	public static Matrix42 readTransform(java.io.DataInputStream input, boolean floats) throws java.io.IOException {
		// Every element is overwritten. The stream does not record its precision, so the caller
		// must pass the same choice it was written with.
		Matrix42 m = newIdentity();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				// Single-precision values are widened to double.
				m.setElement(row, col, floats ? input.readFloat() : input.readDouble());
			}
		}
		return m;
	}

	/**
	 * What the package loader reads a file with: the open form the documents are made from (none: nothing is
	 * loaded), the document they go under, whether a bad item stops the load, the colour and page of the documents,
	 * the folder of the file, the most items read, whether each item is handed to the settings' handler, the data
	 * file a project store is opened on (none if null) and the archive's files by group.
	 */
	public static DocumentWrapper config = new DocumentWrapper();
	public static Document3 parentDocument;
	public static boolean strict;
	public static java.awt.Color background = java.awt.Color.GRAY;
	public static PageSpec pageSpec = new PageSpec(true, true, false);
	public static java.nio.file.Path basePath;
	/**
	 * Integer.MAX_VALUE leaves the number of items read effectively uncapped.
	 */
	public static int limit = Integer.MAX_VALUE;
	public static boolean verbose;
	public static java.io.File dataFile;
	public static java.util.Map<String, java.util.List<ArchiveEntry>> groupMap;
}
