package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An octree node of a point cache: the points that reach it wait in memory (its entry) until they are
 * drained into the node's own file.
 */
public class CacheNode extends OctreeNode {

    private final Path folder;
    private final int maxLevel;
    /**
     * Taken only by lock(). It is apart from the monitor that entry() and addPoints use, so
     * holding one does not exclude the other.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private CacheEntry entry;
    /**
     * Volatile because it is read without a lock. It starts at creation, so a node never drained
     * counts from then.
     */
    private volatile long lastDrain = System.currentTimeMillis();

    public CacheNode(Path folder, int maxLevel, String id, long key, int level, double cx, double cy, double cz, double half) {
        super(id, key, level, cx, cy, cz, half);
        this.folder = folder;
        this.maxLevel = maxLevel;
    }

    @Override
    protected OctreeNode createChild(String id, long key, int level, double cx, double cy, double cz, double half) {
        return new CacheNode(folder, maxLevel, id, key, level, cx, cy, cz, half);
    }

    /** The deepest node under this one that holds the point, or null if this node doesn't. */
    public CacheNode locate(double x, double y, double z) {
        if (!contains(x, y, z)) return null;
        // Only this node's bounds are checked. The walk goes down to maxLevel and returns this
        // node when it is already that deep.
        CacheNode node = this;
        while (node.level < maxLevel) node = (CacheNode) node.child(node.childIndex(x, y, z));
        return node;
    }

    /** Holds the node's lock until the returned resource is closed. */
    public Resource lock() {
        lock.lock();
        return () -> {
            // Closing on a thread that doesn't hold the lock, or more times than it was taken,
            // throws CloseException with the node's id.
            if (!lock.isHeldByCurrentThread()) throw new CloseException(id);
            lock.unlock();
        };
    }

    /** The entry that the node's waiting points are cached in. */
    public synchronized CacheEntry entry() {
        // Made once under the node's monitor, so all blocks share one entry, and it is never
        // replaced.
        if (entry == null) entry = new CacheEntry(this);
        return entry;
    }

    /**
     * Counts every point cached here; draining doesn't lower it.
     */
    synchronized void addPoints(long count) {
        pointCount += count;
    }

    /** Points waiting in memory. */
    public synchronized int pendingCount() {
        return (entry == null) ? 0 : entry.getPointCount();
    }

    public long lastDrainTime() {
        return lastDrain;
    }

    void drained() {
        lastDrain = System.currentTimeMillis();
    }

    /** Writes the waiting points into the node's file; returns how many. */
    public int drain() throws IOException {
        CacheEntry e;
        synchronized (this) {
            e = entry;
        }
        if (e == null) return 0;
        int points = e.getPointCount();
        // Runs outside the node's monitor. spill holds the entry's lock and calls drained() and
        // getFile(), which take no node monitor, while pendingCount() takes the node's monitor and
        // then the entry's.
        CacheBlock.spill(this, null, e);
        return points;
    }

    /** The node's own file of points. */
    public File getFile() {
        return folder.resolve(id + ".bin").toFile();
    }
}
