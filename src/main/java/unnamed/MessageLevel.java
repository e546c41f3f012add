package unnamed;

/** The level of a loader's message. */
public enum MessageLevel {
	/**
	 * The constants run from least to most severe, so their declaration order follows severity.
	 */
	DEBUG, INFO, WARNING, ERROR
}
