package unnamed;

import java.util.List;

/** Compares a nominal size with a measured one. */
public final class SizeCheck {

	private SizeCheck() {
	}

	/**
	 * Whether the measured sides (in either order) match the nominal width and height within the tolerance; a
	 * mismatch is described in {@code problems} when given.
	 */
	public static boolean matches(double width, double height, double side1, double side2, double tolerance,
			List<String> problems) {
		// Either orientation passes, with the tolerance inclusive on each side. For example, 2 x 1
		// measured as 1.0 x 2.05 matches with a tolerance of 0.05.
		boolean ok = Math.abs(width - side1) <= tolerance && Math.abs(height - side2) <= tolerance
				|| Math.abs(width - side2) <= tolerance && Math.abs(height - side1) <= tolerance;
		if (!ok && problems != null) {
			// Locale.ROOT keeps the decimal point a dot whatever the default locale is.
			problems.add(String.format(java.util.Locale.ROOT, "%.3f x %.3f measured as %.3f x %.3f", width, height, side1, side2));
		}
		return ok;
	}
}
