package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs background tasks again and again at a fixed delay, on one daemon thread. */
public final class Retry {

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "retry");
        thread.setDaemon(true);
        return thread;
    });

    private Retry() {
    }

    /** Runs the task every delay milliseconds, the first time after one delay; a failing run is logged. */
    public static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return executor.scheduleWithFixedDelay(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }, delayMillis, delayMillis, TimeUnit.MILLISECONDS);
    }
}
