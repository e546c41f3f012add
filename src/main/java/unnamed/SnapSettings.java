package unnamed;

/** The snapping interval. */
public final class SnapSettings {

    /**
     * A public mutable static: a change is seen at once by every reader.
     */
    public static int interval = 5;

    private SnapSettings() {
    }
}
