package unnamed;

/**
 * The state flags of the running program; 0 while nothing special is set.
 */
public final class RuntimeState {

    /**
     * Volatile, so every thread reads the latest flags.
     */
    private static volatile int flags;

    private RuntimeState() {
    }

    public static int getFlags() {
        return flags;
    }

    /** A marker of the set flags, in hexadecimal; null while nothing is set. */
    public static String getMarker() {
        // Example: flags 255 give the marker "ff".
        return flags == 0 ? null : Integer.toHexString(flags);
    }
}
