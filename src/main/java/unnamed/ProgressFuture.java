package unnamed;

import java.util.concurrent.CompletableFuture;

/** The progress of a load in percent, completed once it reaches 100. */
public class ProgressFuture extends CompletableFuture<Float> {

    private float percent;

    /** Moves the progress on by {@code step} percent (to at most 100). */
    public synchronized void advance(float step) {
        // Clamped at 100, so an overshooting step still finishes: 95 plus 10 gives 100 and
        // completes.
        percent = Math.min(100f, percent + step);
        if (percent >= 100f) {
            // Later calls at 100 complete again, which a completed future ignores.
            complete(percent);
        }
    }

    public synchronized float getPercent() {
        return percent;
    }
}
