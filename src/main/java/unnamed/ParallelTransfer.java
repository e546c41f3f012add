package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Coordinates a pool of {@link Worker} threads that process queued
 * {@link Request}s one after another, each through a {@link ChunkTask}.
 * Completion is reported through a {@link CompletableFuture}; the drain
 * interval can be set via {@link #configureThrottle(boolean, double)}.
 */
public class ParallelTransfer {

    /** Encoded message table. */
    private static final String[] STRINGS;

    static {
        String[] table = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '#';
        int key = 48;
        boolean lastPass = false;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            table[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPass) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '&';
            index = -1;
            key = 4;
            lastPass = true;
        }
        STRINGS = table;
    }

    /** Age threshold (ms) passed to {@link #drainSource} by the drain loop. */
    private double delayMillis = 120000.0;
    /** When {@code true}, the drain loop keeps {@link #delayMillis} as set instead of adapting it to the buffer fill level. */
    private boolean cancelled = false;

    /** Sets whether the drain threshold is fixed, and its value. */
    public void configureThrottle(boolean cancel, double delay) {
        this.delayMillis = delay;
        this.cancelled = cancel;
    }

    /** Returns the current drain threshold in milliseconds. */
    public double getDelay() {
        return delayMillis;
    }

    /**
     * Number of units per task, read from the configured reader.
     */
    final int unitsPerThread;

    /** Requested capacity multiplied by {@link #unitsPerThread}. */
    int capacity;

    /**
     * When {@code true}, the drain loop uses a threshold of zero.
     */
    public boolean idle = false;

    /**
     * Cache blocks handed in at construction.
     */
    List<CacheBlock> pendingItems;

    /** Set to {@code true} once {@link #startTransfer} begins. */
    private boolean started = false;

    /** Returns {@code true} if {@link #startTransfer} has been called. */
    public boolean isStarted() {
        return started;
    }

    /**
     * Queue of cache blocks handed in at construction.
     */
    final Queue<CacheBlock> queued;

    /**
     * Bounded buffer of {@link CacheBlock} instances; its fill level drives the drain threshold.
     */
    final Queue<CacheBlock> buffer;

    /** Fraction [0, 1] of requests that have been processed so far. */
    private float progress = 0f;

    /** Running total of the counts returned by {@link #drainSource}. */
    private long transferred = 0;

    /** Returns the buffer of cache blocks. */
    public Queue<CacheBlock> getBuffer() {
        return buffer;
    }

    /** Returns overall progress as a fraction in [0, 1]. */
    public float getProgress() {
        return progress;
    }

    /** Returns the running total of drained counts. */
    public long getTransferred() {
        return transferred;
    }


    private long budget = 0;
    public long getBudget() { return budget; }

    // =========================================================================
    // Configuration
    // =========================================================================

    final Settings2 context;

    private String label;

    /** Submits all dispatch and pump tasks. */
    private final ExecutorService executor;

    /**
     * Creates a new parallel transfer coordinator.
     *
     * @param executor     shared executor for dispatch and pump tasks
     * @param capacity     requested capacity, multiplied by the reader's unit count
     * @param queue        queue of cache blocks
     * @param pendingItems list of cache blocks
     * @param context      settings, filter and reader
     * @param tracker      tree root walked to drain nodes during transfer
     */
    public ParallelTransfer(ExecutorService executor, int capacity, Queue<CacheBlock> queue, List<CacheBlock> pendingItems, Settings2 context, CacheNode tracker) {
        this.buffer = new ArrayBlockingQueue<>(1000000);
        this.queued = queue;
        this.pendingItems = pendingItems;
        this.executor = executor;
        this.context = context;
        this.label = this.context.workingDir.toString();
        UnaryOperator op = context.format.pointMapper();
        this.mapper = ((op == null) ? UnaryOperator.identity() : op);
        this.filter = ((this.context.pointFilter == null) ? p -> true : this.context.pointFilter);
        this.tracker = tracker;
        unitsPerThread = this.context.reader.unitCount();
        if ((long) capacity * unitsPerThread >= Integer.MAX_VALUE)
            capacity = Integer.MAX_VALUE / unitsPerThread;

        this.capacity = capacity * unitsPerThread;
    }

    /**
     * Drains {@code node} if it has pending entries and more than
     * {@code drainIntervalMs} has elapsed since {@link CacheNode#lastDrainTime()}.
     *
     * @param node            the candidate node
     * @param currentTime     current system time in milliseconds
     * @param drainIntervalMs minimum age in milliseconds before draining
     * @return the value returned by {@link CacheNode#drain()}, or 0 if the node was skipped
     */
    public int drainSource(CacheNode node, double currentTime, double drainIntervalMs) throws IOException, InterruptedException {
        try (Resource lock = node.lock()) {
            if (node.pendingCount() > 0 && currentTime - node.lastDrainTime() > drainIntervalMs)
                return node.drain();
        } catch (CloseException ignored) {
        }

        return 0;
    }

    /**
     * Returns the sum of {@link Worker#pointsWritten} across all workers.
     */
    public long countProcessed() {
        long sum = 0;
        for (Worker w : workers) sum += w.pointsWritten;
        return sum;
    }

    /**
     * Starts {@code threads} workers and processes the requests in
     * {@code taskQueue} one after another. The budget is reduced as each
     * request finishes.
     *
     * @param taskQueue         requests to process (consumed from front)
     * @param bytesBudget       initial budget
     * @param taskQueueCapacity reference size for the buffer fill level
     * @param threads           number of worker threads
     * @return a future that completes with {@code true} when all requests have
     * been processed, or {@code false} if an error occurs
     */
    public CompletableFuture<Boolean> startTransfer(Deque<Request> taskQueue, long bytesBudget, int taskQueueCapacity, int threads) throws InterruptedException {
        Log.logger.debug(STRINGS[9]);
        started = true;
        this.budget = bytesBudget;
        this.queueCapacity = taskQueueCapacity;

        AtomicInteger id = new AtomicInteger(0);
        ExecutorService threadPool = Executors.newFixedThreadPool(threads, r -> new Thread(r, STRINGS[17] + id.incrementAndGet()));
        this.workers = new ArrayList<>(threads);

        int taskSize = taskQueue.size();

        this.totalCount.set(taskSize);

        CountDownLatch chunksCounter = new CountDownLatch(threads);

        for (int i = 0; i < threads; ++i) {
            Worker runnableWorker = new Worker(this, chunksCounter);
            this.workers.add(runnableWorker);
            threadPool.submit(runnableWorker);
        }

        Log.logger.debug(STRINGS[18] + threads + STRINGS[5]);
        finishLatch = new CountDownLatch(taskSize);
        total = taskSize;
        result = new CompletableFuture<>();
        Thread drainer = new Thread(() -> {
            while (!hasFailed() && !isDone()) {
                // Adapt the drain threshold to how full the buffer is.
                if (!cancelled) {
                    if (idle) {
                        this.delayMillis = 0;
                    } else if (buffer.size() > 0.75 * queueCapacity) {
                        this.delayMillis = 300000;
                    } else if (buffer.size() < 0.4 * queueCapacity) {
                        this.delayMillis = 60000;
                    } else {
                        this.delayMillis = 120000;
                    }
                }
                long currentTime = System.currentTimeMillis();
                try {
                    double delay = this.delayMillis;
                    tracker.traverse(TraversalOrder.BREADTH_FIRST, tab -> {
                        try {
                            transferred += drainSource((CacheNode) tab, currentTime, delay);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        return true;
                    });
                    Thread.sleep(1000L);
                } catch (UncheckedIOException e) {
                    Log.logger.error(STRINGS[28]);
                    Log.logger.error(Log.stackTrace(e));
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    throw e;
                } catch (Exception e) {
                    Log.logger.error(STRINGS[13]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
        });

        drainer.start();
        executor.submit(() -> this.dispatchNext(taskQueue));
        Log.logger.debug(STRINGS[22]);

        return this.result.thenApplyAsync(r -> {
            Log.logger.debug(STRINGS[24]);

            try {
                this.finishLatch.await();
                chunksCounter.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            if (Boolean.TRUE.equals(r)) {
                long written = 0;
                long filtered = 0;
                long skipped = 0;
                int blocksWritten = 0;
                int blocksSkipped = 0;
                for (Worker w : this.workers) {
                    written += w.pointsWritten;
                    filtered += w.pointsFiltered;
                    skipped += w.pointsSkipped;
                    blocksWritten += w.blocksWritten;
                    blocksSkipped += w.blocksSkipped;
                }

                Log.logger.debug(String.format(STRINGS[4]));
                Log.logger.debug(String.format(STRINGS[7]));
                Log.logger.debug(String.format(STRINGS[0], filtered + written));
                Log.logger.debug(String.format(STRINGS[2], filtered, filtered * 20));
                Log.logger.debug(String.format(STRINGS[25], written, written * 20));
                Log.logger.debug(String.format(STRINGS[12], skipped, skipped * 20));
                Log.logger.debug(String.format(STRINGS[8], blocksWritten, blocksSkipped));
                Log.logger.debug(String.format(STRINGS[26]));
            } else {
                Log.logger.error(STRINGS[23]);
            }

            threadPool.shutdown();

            return r;
        });
    }

    /**
     * Takes the next {@link Request} from {@code items} and processes it once
     * it is ready.
     *
     * @param items the remaining work queue; logs and returns if empty
     */
    private void dispatchNext(Deque<Request> items) {
        if (items.isEmpty()) {
            Log.logger.debug(STRINGS[27]);
            return;
        }
        Request item = items.pop();
        try {
            item.prepare();
        } catch (UncheckedIOException e) {
            // the request's ready future has completed with false; handled below
            this.failure = e;
        }
        PointCacheBuilder.appendToFile(label, STRINGS[19], STRINGS[15] + item.getName() + "\n");
        messageSink.accept(STRINGS[6] + item.getName());
        reporter.report(item.getName());
        item.readyFuture().whenComplete((completed, error) -> {
            if (Boolean.TRUE.equals(completed)) {
                processItem(item, items);
                return;
            }
            // A request that can't be read fails the transfer, as a failed pump does.
            if (this.failure == null) this.failure = new IOException(item.getName(), error);
            result.complete(false);
            while (finishLatch.getCount() > 0) {
                finishLatch.countDown();
            }
        });
    }

    /**
     * Starts pumping the points of a single {@link Request} through a
     * {@link ChunkTask}.
     *
     * @param item  the request to process
     * @param items remaining request queue passed through for the next dispatch
     */
    private void processItem(Request item, Deque<Request> items) {
        ChunkTask chunk;
        try {
            item.prepare();
            chunk = new ChunkTask(this, item);
            pump(item.points(1), chunk, items);
        } catch (RuntimeException e) {
            result.cancel(false);
            if (e.getCause() instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return;
            }
            throw e;
        }
    }

    /**
     * Processes a step of {@code points} and reschedules itself until the
     * chunk reports completion, then dispatches the next request.
     *
     * @param points iterator over the points still to be processed
     * @param chunk  shared state for the current chunk of work
     * @param items  remaining request queue, forwarded for the next dispatch call
     */
    private void pump(Iterator<Item3> points, ChunkTask chunk, Deque<Request> items) {
        try {
            float chunks = total - items.size() - 1;
            if (chunk.process(points)) {
                PointCacheBuilder.appendToFile(label, STRINGS[11], STRINGS[21] + chunk.name + "\n");
                messageSink.accept(STRINGS[1] + chunk.name);
                long dskNd = chunk.usedBytes - chunk.freedBytes;
                budget -= dskNd;
                executor.submit(() -> this.dispatchNext(items));
                finishLatch.countDown();
                checkCompletion();
                progress = (chunks + 1) / total;
                return;
            }
            executor.submit(() -> pump(points, chunk, items));
            progress = (chunks / total) + (chunk.progress() / total);
        } catch (RetryException ex) {
            Log.logger.debug(STRINGS[14]);
            Poller.schedule(() -> executor.submit(() -> pump(points, chunk, items)), 1000000000L, 1000L);
        } catch (Exception ex) {
            Log.logger.error(ex.getMessage());
            PointCacheBuilder.appendToFile(label, STRINGS[10], STRINGS[3]);
            PointCacheBuilder.appendToFile(label, STRINGS[20], Log.stackTrace(ex));
            this.failure = ex;
            result.complete(false);
            // Release everyone waiting on the remaining requests.
            while (finishLatch.getCount() > 0) {
                finishLatch.countDown();
            }
        }
    }

    /** Exception captured when the pump method fails, if any. */
    private Exception failure;

    /** Returns whether the transfer encountered an unrecoverable error. */
    public boolean hasFailed() {
        return getFailure() != null;
    }

    /** Returns whether the transfer has ended, done or failed. */
    public boolean isDone() {
        return result != null && result.isDone();
    }

    /** Returns the captured failure, or {@code null} if the transfer has not failed. */
    public Exception getFailure() {
        return this.failure;
    }

    /** Mapping from the configured format, or the identity if none is set. */
    final UnaryOperator<Item3> mapper;

    /** Filter from the configuration, or one accepting everything if none is set. */
    final Predicate<Item3> filter;

    /**
     * Counts {@code v} and offers it to {@link #buffer}. Logs an error
     * instead if the block has no remaining data.
     */
    private void enqueue(CacheBlock v) {
        totalCount.incrementAndGet();

        if (v.data.remaining() == 0) {
            Log.logger.error(STRINGS[16]);
            return;
        }
        buffer.offer(v);
    }

    /** Counted down as each request finishes or when the transfer fails. */
    private CountDownLatch finishLatch;
    /** Count of requests that have been completed. */
    final AtomicLong completedCount = new AtomicLong(0);
    /** Count of requests expected to complete. */
    final AtomicLong totalCount = new AtomicLong(0);

    void checkCompletion() {
        long completed = completedCount.incrementAndGet();
        long total = totalCount.get();
        if (completed == total) {
            result.complete(true);
        }
    }

    /** Resolves to {@code true} when all requests have completed, {@code false} on failure. */
    private CompletableFuture<Boolean> result;

    /** Tree root walked when draining nodes. */
    final CacheNode tracker;
    /** Workers; populated by {@link #startTransfer}. */
    private List<Worker> workers;

    private int total;

    private int queueCapacity = 500;

    private ProgressReporter reporter = new ProgressReporter();
    private Consumer<String> messageSink = Log.logger::debug;

    public void setListeners(ProgressReporter indicator, Consumer<String> sink) {
        this.reporter = indicator;
        this.messageSink = sink;
    }
}
