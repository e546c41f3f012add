package unnamed;

/**
 * The mode a dialog works in: a file dialog opens one or several files; a coordinate dialog edits freely or
 * for an import or an export.
 */
public enum DialogMode {
    OPEN_ONE,
    OPEN_MULTIPLE,
    FREE,
    IMPORT,
    EXPORT;

    /** The shared string table of the coordinate dialogs, set up on first use. */
    private static volatile String[] strings;

    public static String[] getStrings() {
        // Never returns null: until setStrings is called, the table is empty.
        if (strings == null) {
            strings = new String[0];
        }
        return strings;
    }

    public static void setStrings(String[] value) {
        // A null here is replaced by an empty table on the next getStrings.
        strings = value;
    }
}
