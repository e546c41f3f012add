package unnamed;

/** Reports a running job's state: its status line, its messages and the exceptions it meets. */
public interface ErrorReporter extends ErrorSink {

    /** Shows the job's current step. */
    default void setStatus(String status) {
        info(status);
    }

    default void reportException(Throwable error) {
        error(Log.describe(error));
    }
}
