package unnamed;

/** The time axis of the task chart: times on it are whole seconds. */
public final class TimeAxis {
	public static final long STEP = 1000;

	private TimeAxis() {
	}

	/** The time rounded to the nearest step of the axis. */
	public static long snap(long millis) {
		// Halves round up: 1499 snaps to 1000, 1500 to 2000 and -1500 to -1000.
		return Math.round((double) millis / STEP) * STEP;
	}
}
