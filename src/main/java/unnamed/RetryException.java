package unnamed;

/** Thrown when a step cannot go on now (no free buffer) and should be tried again later. */
public class RetryException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers further up the stack choose where to retry.
     */
    public RetryException(String message) {
        super(message);
    }
}
