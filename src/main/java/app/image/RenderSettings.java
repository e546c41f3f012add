package app.image;

/** Settings of the panorama renderer, from system properties. */
public final class RenderSettings {

    private RenderSettings() {
    }

    /** How many image layers a render keeps (at least 1); property "render.stackSize". */
    public static int getStackSize() {
        // Integer.getInteger gives the default when the property is missing or not an integer.
        // Values below 1 are raised to 1.
        return Math.max(1, Integer.getInteger("render.stackSize", 1));
    }

    /** Extra threads that comparisons use (0: the caller's thread only); property "render.threads". */
    public static int getThreadCount() {
        // Negative values count as 0.
        return Math.max(0, Integer.getInteger("render.threads", 0));
    }
}
