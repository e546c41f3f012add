package unnamed;

/** The outcome of an operation on the storage. */
public enum OperationResult {
    /**
     * Just two outcomes, so callers need handle no other case.
     */
    SUCCESS,
    FAILURE
}
