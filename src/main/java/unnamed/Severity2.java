package unnamed;

/** The severity of a message of a loader's log. */
public enum Severity2 {
	INFO, WARNING, ERROR;

	/** The level of the severity: higher is graver. */
	public int getLevel() {
		// The level is the ordinal, so the constants must stay in order of gravity: INFO 0,
		// WARNING 1, ERROR 2.
		return ordinal();
	}
}
