package unnamed;

/** How many steps the undo history keeps. */
public final class HistorySettings {

    /**
     * Static and not final, so any code can change the limit for the whole program.
     */
    public static int limit = 50;

    private HistorySettings() {
    }
}
