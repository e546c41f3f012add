package unnamed;

/** The columns of the import table, in model order. */
public enum ImportColumn {
    selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn, idColumn, chargeColumn,
    projectNameColumn, projectIdColumn, originUserColumn, importedIdColumn, filteredColumn, ignoredColumn;

    public int getIndex() {
        // The index is the ordinal, so reordering the constants moves the model columns and the
        // cells of every row array.
        return ordinal();
    }
}
