package unnamed;

/** The stage of a trace run that a {@link LeveledEffect} reports on. */
public enum Stage {
	/**
	 * The only constant, so every Stage value is DETECT.
	 */
	DETECT
}
