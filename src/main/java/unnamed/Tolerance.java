package unnamed;

/** The range that a fitted width (a plane's bowing, a profile's radius) must lie in, when enabled. */
public class Tolerance {

	private boolean enabled;
	private double min = 0.0, max = Double.MAX_VALUE;

	public void configure(boolean enabled, double min, double max) {
		this.enabled = enabled;
		this.min = min;
		this.max = max;
	}

	/** The lower bound (0 when disabled). */
	public double getMin() {
		// The stored bounds are kept while disabled and apply again once enabled.
		return enabled ? min : 0.0;
	}

	/** The upper bound (no bound when disabled). */
	public double getMax() {
		return enabled ? max : Double.MAX_VALUE;
	}

	/** Whether two values differ by at most the tolerance. */
	public static boolean approxEquals(double a, double b, double tolerance) {
		// Inclusive: a difference equal to the tolerance counts as equal, and NaN never does.
		return Math.abs(a - b) <= tolerance;
	}
}
