package unnamed;

/** The plot's scale and margins. */
public final class PlotSettings {

    /**
     * Static fields, so a change applies to every plot.
     */
    public static float scale = 1f;
    public static int marginX = 10;
    public static int marginY = 10;

    private PlotSettings() {
    }
}
