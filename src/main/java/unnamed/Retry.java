package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs background tasks again and again at a fixed delay, on one daemon thread. */
public final class Retry {

    /**
     * With one thread, runs of all tasks happen one after another, so a long run delays the
     * others. The daemon thread does not keep the JVM alive.
     */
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
            // The catch keeps the task repeating: an exception escaping a fixed-delay task cancels
            // its later runs.
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }, delayMillis, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Pending debounced runs, by task. */
    private static final java.util.Map<Runnable, ScheduledFuture<?>> debounced = new java.util.HashMap<>();

    /**
     * Runs the task once, delayNanos from now; asking again for the same task before it ran moves the run
     * back, unless the run is due within toleranceNanos.
     */
    public static synchronized void debounce(Runnable task, long delayNanos, long toleranceNanos) {
        ScheduledFuture<?> pending = debounced.get(task);
        if (pending != null && !pending.isDone()) {
            // A run due within the tolerance is kept. For example, with a 5 ms tolerance, a run 3
            // ms away stands and this call is dropped.
            if (pending.getDelay(TimeUnit.NANOSECONDS) <= toleranceNanos) {
                return;
            }
            // cancel(false) lets a run that has already started finish.
            pending.cancel(false);
        }
        debounced.put(task, executor.schedule(() -> {
            // The entry is removed under the class lock before running, so a debounce call during
            // the run schedules a new run.
            synchronized (Retry.class) {
                debounced.remove(task);
            }
            runLogged(task);
        }, delayNanos, TimeUnit.NANOSECONDS));
    }

    /** Runs the task once, delayNanos from now; toleranceNanos is how much later the run may come. */
    public static ScheduledFuture<?> schedule(Runnable task, long delayNanos, long toleranceNanos) {
        return executor.schedule(() -> runLogged(task), delayNanos, TimeUnit.NANOSECONDS);
    }

    private static void runLogged(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
