package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks once after a delay, on one shared daemon thread. */
public final class Poller {

    /**
     * A daemon thread, so pending tasks never keep the JVM running. Tasks run one at a time, so a
     * slow task delays the rest.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "poller");
        t.setDaemon(true);
        return t;
    });

    private Poller() {
    }

    /**
     * Runs {@code task} once, {@code delayNanos} from now; {@code slackMicros} is how late it may run
     * (the delay is rounded up to it).
     */
    public static void schedule(Runnable task, long delayNanos, long slackMicros) {
        // Microseconds to nanoseconds. The minimum of 1 µs keeps the divisor above zero.
        long slack = Math.max(1, slackMicros) * 1000;
        // Rounds up to a whole multiple of the slack. With 2,500,000 ns and 1000 µs: (2,500,000 +
        // 999,999) / 1,000,000 = 3, giving 3,000,000 ns. A zero delay stays 0.
        long delay = (delayNanos + slack - 1) / slack * slack;
        TIMER.schedule(task, delay, TimeUnit.NANOSECONDS);
    }

    /**
     * Where files dropped at (x, y) of the canvas land: on the canvas's unprojected point, else at the
     * origin (at the origin's height when {@code onGround}).
     */
    public static DropPlacement computePlacement(int x, int y, ImageSet set, Workspace workspace, ViewCanvas canvas,
            boolean snap, boolean vertical, geometry.Point3 origin, boolean onGround) {
        // Without a canvas there is no unprojected point. Without a set, unproject gets a null
        // context.
        geometry.Point3 target = canvas != null ? canvas.unproject(x, y, set != null ? set.getPlacementContext() : null) : null;
        if (target == null) {
            // Copies origin, so setting target.y below leaves the caller's origin unchanged.
            target = origin != null ? new geometry.Point3(origin.x, origin.y, origin.z) : new geometry.Point3();
        }
        // Replaces only the height, even for a point unprojected from the canvas.
        if (onGround && origin != null) {
            target.y = origin.y;
        }
        return new DropPlacement(target);
    }
}
