package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * Takes filled blocks from the transfer's buffer, maps and filters their points and assigns each to its
 * octree node, then passes the block on to the transfer's queue of finished blocks. Ends when every request
 * is done and the buffer is empty, or the transfer failed.
 */
public class Worker implements Runnable {

    private final ParallelTransfer transfer;
    private final CountDownLatch done;
    public volatile long pointsWritten;
    public volatile long pointsFiltered;
    public volatile long pointsSkipped;
    public volatile int blocksWritten;
    public volatile int blocksSkipped;

    public Worker(ParallelTransfer transfer, CountDownLatch done) {
        this.transfer = transfer;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            while (!transfer.hasFailed()) {
                CacheBlock block = transfer.buffer.poll();
                if (block == null) {
                    // The worker ends only when every request is counted complete. An empty buffer
                    // before then just means producers are behind, so it waits 10 ms and polls
                    // again.
                    if (transfer.completedCount.get() >= transfer.totalCount.get()) break;
                    Thread.sleep(10);
                    continue;
                }
                process(block);
                // A block is passed on even when all of its points were dropped.
                transfer.queued.add(block);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        } finally {
            // Counts down on every exit, including failure and interrupt, so threads waiting on
            // the latch are not left blocked.
            done.countDown();
        }
    }

    private void process(CacheBlock block) {
        PointLayout layout = transfer.context.reader;
        int size = layout.getPointSize();
        ByteBuffer data = block.data;
        // Bytes of dropped points, reported to the block's owner at the end. For example, 3
        // dropped points of 16 bytes give 48.
        long left = 0;
        int kept = 0;
        for (int i = 0; i < block.count(); i++) {
            // Points are fixed-size records, so point i starts at byte i * size.
            Item3 point = layout.read(data, i * size);
            Item3 mapped = transfer.mapper.apply(point);
            if (!transfer.filter.test(mapped)) {
                pointsFiltered++;
                left += size;
                continue;
            }
            CacheNode node = transfer.tracker.locate(mapped.getX(), mapped.getY(), mapped.getZ());
            if (node == null) {
                pointsSkipped++;
                left += size;
                continue;
            }
            // Writes back only when the mapper returned a different object. The same object means
            // the bytes already match.
            if (mapped != point) layout.write(mapped, data, i * size);
            block.assign(i, node);
            kept++;
        }
        pointsWritten += kept;
        if (kept > 0) blocksWritten++;
        else blocksSkipped++;
        // The owner is told even when nothing was dropped (left is 0). No owner means no report.
        if (block.owner != null) block.owner.freed(left);
    }
}
