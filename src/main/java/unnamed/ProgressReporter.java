package unnamed;

/** Follows a point-cache build: the file in work, the progress and the ratio of bytes written. */
public class ProgressReporter {

    /**
     * Volatile, since the build thread writes these and another thread reads them; each field is
     * read on its own.
     */
    private volatile String current = "";
    private volatile float progress;
    private volatile float ratio;

    /** A request is taken up. */
    public void report(String name) {
        current = name;
    }

    /** The first points of a file reach the cache. */
    public void fileStarted(String name) {
        current = name;
    }

    /**
     * The two values are set one after the other, so a reader may see a new progress with an old
     * ratio.
     */
    public void accept(float progress, float ratio) {
        this.progress = progress;
        this.ratio = ratio;
    }

    public String getCurrent() {
        return current;
    }

    public float getProgress() {
        return progress;
    }

    public float getRatio() {
        return ratio;
    }
}
