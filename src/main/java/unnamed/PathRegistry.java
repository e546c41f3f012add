package unnamed;

/**
 * The registry of the program's resource paths; null while none is registered.
 */
public final class PathRegistry {

    /**
     * Volatile, so a reader on another thread sees the array once it is set.
     */
    private static volatile String[] entries;

    private PathRegistry() {
    }

    public static String[] getEntries() {
        // Returns the field's array itself, or null while none is registered.
        return entries;
    }
}
