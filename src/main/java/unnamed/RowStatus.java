package unnamed;

/** The state of an imported row or document file against its source. */
public enum RowStatus {
    NEW, OUTDATED, DELETED, CURRENT, UP_TO_DATE;

    /** The index of the state in a table of counts. */
    public int getIndex() {
        // Follows declaration order, so reordering the constants moves their slots in count
        // tables.
        return ordinal();
    }
}
