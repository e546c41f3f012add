/*
 * Holds one cache node's point records in memory, with a count of them, until a spill writes them
 * out and clears them. Each method that touches the bytes or the count is synchronized on the
 * entry, so adds, reads and clears from different threads don't interleave.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The point records of one cache node held in memory; the larger entries sort first. */
public class CacheEntry implements Comparable<CacheEntry> {

    private final CacheNode node;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int points;

    public CacheEntry(CacheNode node) {
        this.node = node;
    }

    public CacheNode getNode() {
        return node;
    }

    synchronized void add(byte[] record, int offset, int length) {
        bytes.write(record, offset, length);
        // Each call counts as one point, whatever its length.
        points++;
    }

    public synchronized int getSize() {
        return bytes.size();
    }

    public synchronized int getPointCount() {
        return points;
    }

    public synchronized void writeTo(OutputStream out) throws IOException {
        bytes.writeTo(out);
    }

    synchronized void clear() {
        bytes.reset();
        points = 0;
    }

    @Override
    public int compareTo(CacheEntry other) {
        // Reversed operands sort by size, largest first: with this at 300 bytes and other at 100,
        // compare(100, 300) is negative.
        return Integer.compare(other.getSize(), getSize());
    }
}
