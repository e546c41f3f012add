package unnamed;

/** Run-time debug switches (0 = off) read by the configuration code. */
public final class Debug {

    private static int flags;
    private static int stepFlags;

    private Debug() {
    }

    public static int getFlags() {
        return flags;
    }

    public static void setFlags(int value) {
        flags = value;
    }

    public static int getStepFlags() {
        return stepFlags;
    }

    public static void setStepFlags(int value) {
        stepFlags = value;
    }
}
