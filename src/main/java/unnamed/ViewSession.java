package unnamed;

/** The session of the views: whether their extra mode is on, and whether the licence's edition is the full one. */
public class ViewSession {

    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    private volatile boolean extraMode;

    public boolean isExtraModeActive() {
        return extraMode;
    }

    public void toggleExtraMode() {
        extraMode = !extraMode;
    }

    /** Whether the licence's edition has every feature. */
    public boolean isFullVersion() {
        // Asked on every call, not kept.
        return Features.isFullEdition();
    }
}
