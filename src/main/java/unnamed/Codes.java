package unnamed;

/** The code table that the settings forms read at start (none unless one is loaded). */
public final class Codes {

    private static int[] codes;

    private Codes() {
    }

    public static int[] getCodes() {
        // Null until setCodes is called, and callers must allow for that.
        return codes;
    }

    public static void setCodes(int[] value) {
        codes = value;
    }
}
