package unnamed;

/**
 * How grave a message to the user is: it chooses the message's icon and the log level it is kept under.
 */
public enum Severity {
    INFO, WARNING, ERROR, QUESTION;

    /** The name of the log level that messages of this severity are kept under. */
    public String levelName() {
        // QUESTION has no log level of its own, so it is logged as INFO.
        return this == QUESTION ? INFO.name() : name();
    }
}
