package unnamed;

/** Thrown when a held {@link Resource} cannot be released. */
public class CloseException extends Exception {
    /**
     * Fixed serial version, since Exception is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public CloseException(String message) {
        super(message);
    }
}
