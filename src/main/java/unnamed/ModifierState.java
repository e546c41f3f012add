package unnamed;

/**
 * The program's output modifiers: verbose and compact reports, and the toggled state of the report
 * dialogs; all off until switched on.
 */
public final class ModifierState {

    /**
     * The fields are volatile, so a switch made on one thread is seen on others.
     */
    private static volatile boolean flag;
    private static volatile boolean verbose;
    private static volatile boolean compact;

    private ModifierState() {
    }

    public static boolean getFlag() {
        return flag;
    }

    /**
     * Only flag has a setter here; verbose and compact keep their starting false in this class.
     */
    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static boolean isCompact() {
        return compact;
    }


    /** Whether the dialogs run their usual steps (always so). */
    public static boolean isLegacy() {
        return true;
    }

    /** Whether the dialogs run their strict extra steps (never so). */
    public static boolean isStrict() {
        return false;
    }
}
