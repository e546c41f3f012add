package app.benchmark;

import cl.ClException;

/** A device buffer that could not be made or filled. */
public class BufferException extends ClException {
    /**
     * Fixed, so that a serialized exception keeps the same class version.
     */
    private static final long serialVersionUID = 1L;

    public BufferException(String message) {
        super(message);
    }

    /**
     * Keeps the library's exception as the cause, with its stack trace.
     */
    public BufferException(String message, Throwable cause) {
        super(message, cause);
    }
}
