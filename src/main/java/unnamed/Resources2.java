package unnamed;

/** The columns of an item's argument table, in their order, with their names and flag columns. */
public enum Resources2 {
    activeColumn,
    publicColumn,
    idColumn,
    nameColumn,
    XColumn,
    YColumn,
    ZColumn,
    inDataSysColumn,
    commentColumn,
    editModeColumn;

    /** The column's index in the table's model. */
    public int getIndex() {
        // The index follows declaration order, so moving a constant moves its column in the table.
        return ordinal();
    }

    /** The names of the columns, in their order. */
    public static String[] getNames() {
        Resources2[] columns = values();
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i].name();
        }
        return names;
    }

    /** The names of the columns that hold an on/off flag. */
    public static String[] getFlags() {
        // These three must stay in step with the columns that hold flags.
        return new String[] {activeColumn.name(), publicColumn.name(), inDataSysColumn.name()};
    }
}
