package unnamed;

/** The severity of a message of a loader's log. */
public enum Severity2 {
	INFO, WARNING, ERROR
}
