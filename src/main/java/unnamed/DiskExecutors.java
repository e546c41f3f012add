package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One executor per disk (file-system root), so that the jobs of one disk share its threads. */
public final class DiskExecutors {

    private static final Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<>();

    private DiskExecutors() {
    }

    /** The executor of the disk that holds {@code path} (a null path or root shares one executor). */
    public static ExecutorService forPath(Path path) {
        // Relative paths are resolved against the working directory first, so they share their
        // disk's executor.
        Path root = (path == null) ? null : path.toAbsolutePath().getRoot();
        // A null path, or a path with no root, gets a single shared key.
        String key = (root == null) ? "" : root.toString();
        // computeIfAbsent on the concurrent map makes exactly one pool per key, even when callers
        // race. A cached pool adds threads on demand and drops idle ones.
        return EXECUTORS.computeIfAbsent(key, k -> Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "disk " + k);
            // Daemon threads do not keep the JVM running while jobs are pending.
            t.setDaemon(true);
            return t;
        }));
    }

    /** The number of threads kept for the disks' long-running jobs: one per disk in use. */
    public static int reservedThreads() {
        // At least 1, even before any disk has been used.
        return Math.max(1, EXECUTORS.size());
    }
}
