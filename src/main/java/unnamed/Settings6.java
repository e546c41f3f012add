package unnamed;

/** The program's run settings that the file tools read. */
public final class Settings6 {

    private static volatile boolean verbose = Boolean.getBoolean("verbose");

    private Settings6() {
    }

    /** Whether the tools report each step. */
    public static boolean isVerbose() {
        return verbose;
    }
}
