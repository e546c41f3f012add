package unnamed;

/** The state of a document's group file in the workflow. */
public enum Scope2 {
    /**
     * Only these two states exist.
     */
    PENDING, ERROR
}
