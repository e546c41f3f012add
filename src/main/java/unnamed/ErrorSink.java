package unnamed;

/** Takes the messages of a running job: its errors and its notes, and the end of the job. */
public interface ErrorSink {

    void error(String message);

    void info(String message);

    /** The job has ended. */
    default void finish() {
    }
}
