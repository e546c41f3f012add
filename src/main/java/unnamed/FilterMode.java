package unnamed;

/** How a filter condition compares the searched text with a value; case is ignored. */
public enum FilterMode {
    CONTAINS,
    STARTS_WITH,
    EQUALS,
    /**
     * A match anywhere in the value counts; an invalid pattern matches nothing.
     */
    REGEX
}
