package unnamed;

/** The kind of a history step; a step that says nothing of its kind has NONE. */
public enum Kind2 {
    /**
     * Being the only constant, NONE is also ordinal 0.
     */
    NONE
}
