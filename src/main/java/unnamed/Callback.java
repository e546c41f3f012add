package unnamed;

/** Told when a piece of work has ended, with what it made. */
@FunctionalInterface
public interface Callback {
    /**
     * Called when the work has ended; result is whatever the work produced.
     */
    void done(Object result);
}
