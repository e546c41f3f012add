package unnamed;

import java.util.Iterator;

/** Moves the points of one request into free cache blocks, a block a step, and hands them to the workers. */
public class ChunkTask {

    private final ParallelTransfer transfer;
    public final String name;
    /** Bytes put into blocks. */
    public volatile long usedBytes;
    /** Bytes of those that the workers left out (filtered or outside the tree). */
    public volatile long freedBytes;
    private final long total;
    private long done;

    public ChunkTask(ParallelTransfer transfer, Request request) {
        this.transfer = transfer;
        this.name = request.getName();
        this.total = request.pointCount();
    }

    /**
     * Fills one free block from {@code points} and queues it; returns true when the points are used up.
     *
     * @throws RetryException if no block is free now
     */
    public boolean process(Iterator<Item3> points) {
        // Checked before taking a block, so used-up points never claim one.
        if (!points.hasNext()) return true;
        CacheBlock block = PointCacheBuilder.pollFirst(transfer.pendingItems);
        // No point has been read yet, so the caller can retry with the same iterator.
        if (block == null) throw new RetryException(name);
        block.reset();
        block.name = name;
        block.owner = this;
        // Only the request's first block is marked started.
        block.started = (done == 0);
        PointLayout layout = transfer.context.reader;
        // A block takes no more than the smaller of its own capacity and the transfer's.
        int limit = Math.min(block.capacity, transfer.capacity);
        int put = 0;
        while (put < limit && points.hasNext()) {
            block.put(points.next(), layout);
            put++;
        }
        done += put;
        // Flips the buffer from writing to reading: limit at the end of the data, position at 0.
        block.data.flip();
        block.completed = !points.hasNext();
        usedBytes += block.getTotalBytes();
        transfer.buffer.add(block);
        return block.completed;
    }

    synchronized void freed(long bytes) {
        freedBytes += bytes;
    }

    /** Fraction [0, 1] of the request's points put into blocks. */
    public float progress() {
        return (total == 0) ? 1f : (float) done / total;
    }
}
