package unnamed;

/** A progress report of a running task: its values (task, state, counts, share done) under their keys. */
public class ProgressEvent {

    private final CountedMap data;

    /**
     * The data may be null; ProgressListener's default reads that as unknown progress.
     */
    public ProgressEvent(CountedMap data) {
        this.data = data;
    }

    public CountedMap getData() {
        return data;
    }
}
