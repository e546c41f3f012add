package unnamed;

/** Time marks for the log: how long the steps of a long job take. */
public final class TimeUtil {

    /**
     * This is set when the class loads, so the first checkpoint measures from then.
     */
    private static long lastCheckpoint = System.currentTimeMillis();

    private TimeUtil() {
    }

    /** The time now, in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The time since the program started, in milliseconds. */
    public static long elapsed() {
        return System.currentTimeMillis() - Log.startTime;
    }

    /** Milliseconds as hours, minutes, seconds and milliseconds (of the day, for a time mark). */
    public static String format(long millis) {
        // Only the time within the day is shown: 90,061,000 ms becomes 01:01:01.000.
        long day = millis % 86_400_000L;
        return String.format("%02d:%02d:%02d.%03d", day / 3_600_000L, day / 60_000L % 60, day / 1000 % 60, day % 1000);
    }

    /** Sets a time mark; logs (at debug level) the time since the last one when asked. */
    public static synchronized long checkpoint(boolean log) {
        long now = System.currentTimeMillis();
        // The interval is returned whether or not it is logged.
        long elapsed = now - lastCheckpoint;
        lastCheckpoint = now;
        if (log) {
            Log.logger.debug("checkpoint: " + elapsed + " ms");
        }
        return elapsed;
    }

    /** Logs the time since the start, with the label. */
    public static void log(String label, long startMillis) {
        Log.logger.info(label + " " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
