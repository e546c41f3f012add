package unnamed;

/** A unit of time of the shortcut timer ({@link TimerFrame}). */
public enum Unit {
	/**
	 * Each constant holds its length in milliseconds, e.g. MINUTES = 60 * 1000.
	 */
	MILLISECONDS(1L), SECONDS(1000L), MINUTES(60_000L), HOURS(3_600_000L), DAY(86_400_000L);

	private final long millis;

	Unit(long millis) {
		this.millis = millis;
	}

	/** The given amount of this unit in milliseconds. */
	public long toMillis(long amount) {
		// Long arithmetic: 3 HOURS gives 10,800,000; a product past Long.MAX_VALUE wraps.
		return amount * millis;
	}

	/** An amount of {@code unit} in the base unit (milliseconds). */
	public static double convert(Double amount, Unit unit) {
		// A null amount counts as 0; 1.5 MINUTES gives 90000.0.
		return amount == null ? 0 : amount * unit.millis;
	}
}
