package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

/**
 * A pooled buffer of point records on their way into the cache: a request's points are put in, the workers
 * assign each to its node, then {@link #cache} moves them into the nodes' entries.
 */
public class CacheBlock {

    /** The request the points come from. */
    public String name;
    public final ByteBuffer data;
    public final int capacity;
    /** The block holds the first points of its request. */
    public boolean started;
    /** The block holds the last points of its request. */
    public boolean completed;
    /** The chunk whose points the block holds. */
    ChunkTask owner;

    private final int pointSize;
    private final CacheNode[] nodes;
    private int count;
    private int loadedBytes;

    public CacheBlock(String name, ByteBuffer data, int capacity) {
        this.name = name;
        this.data = data;
        this.capacity = capacity;
        // Bytes per point come from the buffer's size: 4096 bytes for 128 points gives 32. Any
        // remainder of the division is never used.
        this.pointSize = data.capacity() / capacity;
        this.nodes = new CacheNode[capacity];
    }

    /** Empties the block for its next use. */
    public void reset() {
        name = "";
        // Sets the position back to 0, so the next put writes over the old records from the start.
        data.clear();
        started = completed = false;
        owner = null;
        count = loadedBytes = 0;
        // Drops the last use's assignments. Left in place, they would send the new points to the
        // old nodes.
        Arrays.fill(nodes, null);
    }

    boolean isFull() {
        return count >= capacity;
    }

    /**
     * The caller checks isFull() first, because nodes has room for only capacity points.
     */
    void put(Item3 point, PointLayout layout) {
        layout.write(point, data);
        count++;
    }

    int count() {
        return count;
    }

    /**
     * index is the point's place in put order, below capacity.
     */
    void assign(int index, CacheNode node) {
        nodes[index] = node;
    }

    /**
     * Adds each assigned point to its node's entry in {@code cached}; the points without a node count as
     * loaded and stay out. Returns the bytes cached.
     */
    public int cache(Map<CacheNode, CacheEntry> cached, byte[] readBuffer) throws IOException {
        int bytes = count * pointSize;
        if (readBuffer.length < bytes) throw new IOException("read buffer smaller than the block: " + bytes);
        // A duplicate reads from 0 without moving the block's own position, which is where the
        // next put writes.
        data.duplicate().position(0).get(readBuffer, 0, bytes);
        int cachedBytes = 0;
        // Reset on each call. Afterwards, cached plus loaded bytes equal getTotalBytes().
        loadedBytes = 0;
        for (int i = 0; i < count; i++) {
            CacheNode node = nodes[i];
            if (node == null) {
                loadedBytes += pointSize;
                continue;
            }
            // The map's entry is the node's own, so points from every block land in one entry per
            // node.
            CacheEntry entry = cached.computeIfAbsent(node, n -> n.entry());
            entry.add(readBuffer, i * pointSize, pointSize);
            node.addPoints(1);
            cachedBytes += pointSize;
        }
        return cachedBytes;
    }

    /** Bytes of the block's points that were not cached. */
    public int getLoadedBytes() {
        return loadedBytes;
    }

    public int getTotalBytes() {
        return count * pointSize;
    }

    /**
     * Writes the entry's points to {@code out}, or appends them to the node's file when {@code out} is null,
     * and empties the entry. Returns the bytes written.
     */
    public static int spill(CacheNode node, OutputStream out, CacheEntry entry) throws IOException {
        // Holds the entry's lock, which add and clear also take, so no point can arrive between
        // the write and the clear and be lost.
        synchronized (entry) {
            int size = entry.getSize();
            if (out != null) {
                entry.writeTo(out);
            } else {
                File file = node.getFile();
                File folder = file.getParentFile();
                if (folder != null) folder.mkdirs();
                // Appends, so each drain adds to what earlier drains wrote.
                try (OutputStream file_ = new BufferedOutputStream(new FileOutputStream(file, true))) {
                    entry.writeTo(file_);
                }
            }
            // Reached only after the write succeeded. On an IOException the points stay in the
            // entry and the drain time is kept.
            entry.clear();
            node.drained();
            return size;
        }
    }
}
