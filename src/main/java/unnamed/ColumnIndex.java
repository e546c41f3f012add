package unnamed;

/** The columns of an {@link ItemTable}, in their order. */
public enum ColumnIndex {
    activeColumn,
    inDataSysColumn,
    itemNameColumn,
    nameColumn,
    commentColumn;

    /** The column's index in the table's model. */
    public int getIndex() {
        // The index is the declaration order, so reordering the constants moves the columns.
        return ordinal();
    }
}
