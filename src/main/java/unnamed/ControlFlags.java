package unnamed;

/**
 * The fixed switches that the compiled code's branches test: shortCircuit() holds (a branch that is done
 * returns at once), skipFirstCheck() does not (loops test their condition before the first pass).
 */
public final class ControlFlags {

    private ControlFlags() {
    }

    public static boolean shortCircuit() {
        return true;
    }

    public static boolean skipFirstCheck() {
        return false;
    }

    /** The switches as a mode: not 0 while {@link #shortCircuit()} holds. */
    public static int getMode() {
        // The mode is 1 as long as shortCircuit returns true, which it always does.
        return shortCircuit() ? 1 : 0;
    }

    /** The first fixed switch of the panels' branches: off, as {@link #skipFirstCheck()}. */
    public static boolean primaryFlag() {
        // Both panel switches follow the fixed ones, so primaryFlag is always false and
        // secondaryFlag always true.
        return skipFirstCheck();
    }

    /** The second fixed switch of the panels' branches: on, as {@link #shortCircuit()}. */
    public static boolean secondaryFlag() {
        return shortCircuit();
    }
}
