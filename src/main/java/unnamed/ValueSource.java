package unnamed;

/**
 * A lazy source of a value, asked for it only when the value is needed (see {@link ObjectTransferable}).
 */
public interface ValueSource {

    /**
     * Called only when the value is needed, not ahead of time.
     */
    Object getValue();
}
