package unnamed;

/** Reports a running job's state: its status line, its messages and the exceptions it meets. */
public interface ErrorReporter extends ErrorSink, java.util.function.BiConsumer<Float, String> {

    /** Shows the job's current step. */
    default void setStatus(String status) {
        info(status);
    }

    default void reportException(Throwable error) {
        // Goes through error(), so a sink that overrides error() also receives exceptions.
        error(Log.describe(error));
    }


    /** A message at a level of the {@link LogCollector} (debug, warn ...), kept as a note with its level. */
    default void report(String level, String message) {
        // Level and message become one note, for example "warn: disk low". Only info() is called,
        // even for an error level.
        info(level + ": " + message);
    }


    /** A step of the job that failed. */
    default void fail(String message) {
        error(message);
    }

    /** A warning of the job. */
    default void warn(String message) {
        info(message);
    }

    /** Shows the job's current step (as {@link #setStatus}). */
    default void status(String message) {
        setStatus(message);
    }

    /** An error of the job with the exception that caused it. */
    default void report(String message, Throwable cause) {
        error(message);
        // This makes two error entries: the message first, then the cause's description.
        reportException(cause);
    }

    /** The job's progress in percent (null if unknown) and what it does now. */
    @Override
    default void accept(Float percent, String message) {
        // Math.round on the float: 42.6 with "copying" shows "43% copying". A null percent shows
        // the message alone.
        setStatus(percent == null ? message : Math.round(percent) + "% " + message);
    }

    /** A reporter that hands the progress to {@code progress} and all else to this one. */
    default ErrorReporter wrap(java.util.function.BiConsumer<Float, String> progress) {
        ErrorReporter outer = this;
        // Only accept goes to the progress consumer. setPercent reaches it through accept, while
        // setStatus, notes and errors reach this reporter through info and error.
        return new ErrorReporter() {
            @Override
            public void error(String message) {
                outer.error(message);
            }

            @Override
            public void info(String message) {
                outer.info(message);
            }

            @Override
            public void accept(Float percent, String message) {
                progress.accept(percent, message);
            }
        };
    }

    /** Shows the job's message (as {@link #setStatus}). */
    default void setMessage(String message) {
        setStatus(message);
    }

    /** The monitor that takes the job's progress: the reporter itself. */
    default java.util.function.BiConsumer<Float, String> getMonitor() {
        // A job that takes a BiConsumer for its progress thereby feeds this reporter's accept.
        return this;
    }

    /** Sets the job's progress (percent). */
    default void setPercent(float percent) {
        // The percent is also the message: 12.4 rounds to 12 and shows "12% 12%".
        accept(percent, Math.round(percent) + "%");
    }
}
