package unnamed;

/** Which values of a row a filter condition looks at: its own field's, or those of all fields. */
public enum FilterTarget {
    FIELD,
    /**
     * ALL ignores the condition's field name.
     */
    ALL
}
