package unnamed;

/**
 * Run-time switches read by the configuration code: the flags are 0 only on a diagnostic run (which logs
 * every step), the step flags are 0 unless slider steps are held.
 */
public final class Debug {

    /** The largest radius a fitted route may have; a larger fit is refused. */
    public static double maxDistance = 1.0e4;

    /** The distance under which a point counts as near a made shape. */
    public static final double TOLERANCE = 0.05;

    /** The part by which a mirror volume is made larger than its item. */
    public static final double MARGIN = 0.1;

    /** How fitted planes rate their error: 0 the largest distance, else the root mean square. */
    public static int planeFitMode = 0;

    /**
     * Starts at 1, meaning no diagnostic run; a value of 0 means a diagnostic run that logs every
     * step.
     */
    private static int flags = 1;
    /**
     * Zero by default: no slider steps are held.
     */
    private static int stepFlags;

    private Debug() {
    }

    /**
     * Not synchronized or volatile, so a value set on another thread may be seen late.
     */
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
