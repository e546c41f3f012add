package unnamed;

/** Takes the messages of a running job: its errors and its notes, and the end of the job. */
public interface ErrorSink {

    void error(String message);

    void info(String message);

    /** The job has ended. */
    default void finish() {
    }

    /** A warning; logged as a note. */
    default void warn(LocalizedMessage message) {
        info(String.valueOf(message));
    }

    /** A message at a level: errors as errors, the rest as notes. */
    default void log(MessageLevel level, LocalizedMessage message) {
        if (level == MessageLevel.ERROR) {
            error(String.valueOf(message));
        } else {
            info(String.valueOf(message));
        }
    }

    /** A message of a severity: errors as errors, the rest as notes. */
    default void message(Severity2 severity, String message) {
        if (severity == Severity2.ERROR) {
            error(message);
        } else {
            info(message);
        }
    }

    /** An exception met by the job, logged as an error. */
    default void exception(Exception error) {
        error(Log.describe(error));
    }
}
