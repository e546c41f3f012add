package unnamed;

/** Holds the shared string table that the classes set up on first use. */
public final class StringTable {

    private static String[] strings;

    private StringTable() {
    }

    /**
     * Returns the shared array itself, not a copy. It is null while unset.
     */
    public static String[] getStrings() {
        return strings;
    }
}
