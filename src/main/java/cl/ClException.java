/*
 * A checked exception for a failed OpenCL call, with a message and optionally its cause.
 */
package cl;

/** An OpenCL call that failed. */
public class ClException extends Exception {
    private static final long serialVersionUID = 1L;

    public ClException(String message) {
        super(message);
    }

    public ClException(String message, Throwable cause) {
        super(message, cause);
    }
}
