package unnamed;

/** Diagnostic settings and values of the measurements. */
public class Diagnostics {

    /** The running program's diagnostics. */
    public static final Diagnostics instance = new Diagnostics();

    /**
     * Starts empty, not null. Volatile, so a launcher on another thread sees the array that was
     * set.
     */
    private volatile String[] args = new String[0];

    /** Whether the diagnostics of the run are switched on (from the command line). */
    private static volatile boolean enabled;

    /**
     * Static: one switch for the whole run, independent of the instance's arguments.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** The settings of the diagnostic log: its detailed logging is off until switched on. */
    public static class Settings {

        private static volatile boolean loggingEnabled;

        public static boolean isLoggingEnabled() {
            return loggingEnabled;
        }

        public static void setLoggingEnabled(boolean value) {
            loggingEnabled = value;
        }

        /** Whether the program's log runs. */
        public static boolean isLoggingActive() {
            // Active means the logger exists, independent of loggingEnabled.
            return Log.logger != null;
        }
    }

    /** The arguments the program was started with; none until the launcher hands them on. */
    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        // Stored as given: null is accepted, and later changes to the caller's array show here.
        this.args = args;
    }

    /** An open range of values, from x to y. */
    public static class Range {
        /**
         * x and y are neither checked nor ordered.
         */
        public double x;
        public double y;

        public Range(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
