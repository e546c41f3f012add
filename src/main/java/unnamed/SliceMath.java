package unnamed;

/**
 * The sizes that the slice search derives from a shape's diameter (a diameter of 0 or less is unknown: the
 * default diameter of Settings8 is used).
 */
public final class SliceMath {

	private SliceMath() {
	}

	/**
	 * Every size below passes through here, so a diameter of 0 or less takes the default diameter.
	 */
	private static double size(double diameter) {
		return diameter > 0 ? diameter : Settings8.defaultDiameter;
	}

	/** The thickness of one slice. */
	public static double unitThickness(double diameter) {
		// The thickness never drops below 1e-3. For example, a diameter of 0.005 gives 0.0005,
		// which is raised to 0.001.
		return Math.max(0.1 * size(diameter), 1e-3);
	}

	/** How far an end is grown at most in one step. */
	public static double growLimit(double diameter) {
		return 3 * size(diameter);
	}

	/** The shortest length a grown step must reach. */
	public static double minLength(double diameter) {
		return size(diameter);
	}

	public static double cellSize(double diameter) {
		return 0.25 * size(diameter);
	}

	/** The depth of the band of items a cross-section is taken from. */
	public static double bandWidth(double diameter) {
		return 0.5 * size(diameter);
	}

	public static double midDepth(double diameter) {
		return 0.5 * size(diameter);
	}

	public static double farDepth(double diameter) {
		return size(diameter);
	}

	/** The depth of the box around a candidate plane that items are searched in. */
	public static double boxDepth(double radius) {
		// A radius of 0 or less also falls back to the default diameter, not to a default radius.
		return 4 * size(radius);
	}

	/** The fewest surface hits a window of slices must have for the shape to go on. */
	public static double minOpenCount(double diameter, double unit) {
		// The count scales with the circumference π·d measured in slice units. For example, d =
		// 0.2 and unit = 0.01 give 62.8 × ratio.
		return Settings8.ratio * Math.PI * size(diameter) / unit;
	}

	/** The most hits inside the shape that a window of slices may have before the shape is taken as blocked. */
	public static double maxBlockedCount(double diameter, double unit) {
		return Settings8.alpha * Math.PI * size(diameter) / unit;
	}

	/** The band depths tried when the width is unknown. */
	public static double[] allDepths() {
		// The list is fixed whatever the diameter. A new array is made on each call, so callers
		// may change it.
		return new double[] { 0.02, 0.05, 0.1, 0.2, 0.5 };
	}

	public static double searchRadius(double diameter) {
		return 2 * size(diameter);
	}

	/** The search radii that directions are looked for at. */
	public static double[] searchScales(double diameter) {
		double d = size(diameter);
		// For example, d = 0.3 gives the radii 0.3, 0.6 and 1.2.
		return new double[] { d, 2 * d, 4 * d };
	}
}
