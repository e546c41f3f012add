package unnamed;

/** The properties that a group's document keeps of the file it was exported to. */
public enum GroupProperty {
    MODIFIED_TIME,
    ORIGIN,
    SAVED_TIME
}
