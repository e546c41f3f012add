package unnamed;

/** Whether the views smooth their drawing, and how strongly (0 to 10). */
public final class SmoothingState {

    /**
     * These are static fields, so there is one setting for all views in the program.
     */
    private static boolean enabled = true;
    private static float level = 5f;

    private SmoothingState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Starts in SMOOTH mode with a zero offset and a smallest zoom of 1.0.
     */
    private static SmoothMode mode = SmoothMode.SMOOTH;
    private static double offset;
    private static double zoomMin = 1.0;

    public static String getTitle() {
        return "Smoothing";
    }

    /** The smoothing settings of the options panel: the level. */
    public static java.util.List<options.Option> getOptions() {
        // The level is shown rounded to an int between 0 and 10: 5.5 shows as 6. Entries go
        // through setLevel.
        return java.util.List.of(options.Option.ofInt("Level", () -> Math.round(level), v -> setLevel(v), 0, 10));
    }

    public static SmoothMode getMode() {
        return mode;
    }

    public static void setMode(SmoothMode value) {
        mode = value;
    }

    /** The user's offset of the smoothing (used in the MANUAL mode). */
    public static double getOffset() {
        return offset;
    }

    public static void setOffset(double value) {
        offset = value;
    }

    /** The smallest zoom the smoothed views allow. */
    public static double getZoomMin() {
        return zoomMin;
    }

    public static void setZoomMin(double value) {
        zoomMin = value;
    }

    public static float getLevel() {
        return level;
    }

    public static void setLevel(float value) {
        // Clamps the value to 0..10: 12 becomes 10 and -1 becomes 0.
        level = Math.max(0f, Math.min(10f, value));
    }
}
