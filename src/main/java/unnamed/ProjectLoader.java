package unnamed;

/** The loading of a project's data; the shared count numbers the loads that have run. */
public class ProjectLoader {

    /**
     * Static, so it is shared by all loaders. Volatile, so a value set on one thread is seen by
     * others.
     */
    private static volatile int counter;

    public static int getBaseValue() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    private volatile boolean loaded;
    private volatile float progress;

    /** Whether the project's data is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** How far the load is, from 0 to 1; at 1 the project is loaded. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.2 stores 1 and marks the project loaded. NaN stays NaN and counts
        // as not loaded.
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Progress and loaded are two separate writes, so a reader may briefly see the new
        // progress with the old flag.
        this.loaded = this.progress >= 1f;
    }
}
