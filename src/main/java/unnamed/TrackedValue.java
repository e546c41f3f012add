package unnamed;

/** A value kept while it is in use (a marker in a view, a registry); releasing it lets it go, once. */
public class TrackedValue {

    private Runnable onRelease;

    public TrackedValue(Runnable onRelease) {
        this.onRelease = onRelease;
    }

    public synchronized void release() {
        if (onRelease != null) {
            // Cleared before running, so a second release, even one made by the action itself,
            // does nothing.
            Runnable action = onRelease;
            onRelease = null;
            action.run();
        }
    }
}
