package unnamed;

/**
 * The stages a display goes through, in order.
 */
public enum LifecycleState {
    /**
     * isAtLeast compares declaration order, so new stages go in sequence.
     */
    CREATED, INITIALIZED, STARTED, STOPPED;

    /** Whether this stage is the given one or a later one. */
    public boolean isAtLeast(LifecycleState other) {
        return compareTo(other) >= 0;
    }
}
