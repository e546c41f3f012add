package unnamed;

/** The grid size of the views. */
public final class ViewSettings {

    /**
     * Shared by every view; the grid starts at 10.
     */
    public static int gridSize = 10;

    private ViewSettings() {
    }
}
