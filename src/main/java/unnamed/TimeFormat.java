package unnamed;

/** Formats elapsed times as h:mm:ss. */
public final class TimeFormat {

    private TimeFormat() {
    }

    /** The time from {@code startMillis} until now, as h:mm:ss. */
    public static String elapsedSince(long startMillis) {
        return formatElapsed(startMillis);
    }

    /** The time from {@code startMillis} until now, as h:mm:ss. */
    public static String formatElapsed(long startMillis) {
        // A start in the future gives 0:00:00, not a negative time. Hours do not wrap: 90061 s is
        // shown as 25:01:01.
        long seconds = Math.max(0, (System.currentTimeMillis() - startMillis) / 1000);
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
