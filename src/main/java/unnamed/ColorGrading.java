package unnamed;

/** The colour grading effect: on or off, and its level. */
public final class ColorGrading {

    /**
     * Both start off, with enabled false and level 0 until set.
     */
    public static boolean enabled;
    public static int level;

    private ColorGrading() {
    }
}
