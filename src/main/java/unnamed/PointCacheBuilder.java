/*
 * Turns configured point inputs into an on-disk point cache. execute plans the read requests and
 * creates the executors through loadInputs, then fills the pending pool with direct buffers and
 * builds the bounds and the octree. A ParallelTransfer moves blocks from pending to the finished
 * queue. processQueue drains that queue on the root executor, caches each block's points per node,
 * puts buffers back in the pool and spills entries when the cache grows too large. It then writes
 * the remaining entries into one data file. Two monitor threads run while busy is set; the static
 * counters are shared by all instances.
 */
package unnamed;

import annotations.NonNull;

import geometry.FloatPoint;

import diagnostics.Range;

import geometry.Position;

import app.image.Engine;

import app.image.SourceType;

import app.image.Shader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class PointCacheBuilder
{
    /**
     * Filled once in the static initializer with 26 points, built as shown there.
     */
    private static final List<Point2f> samplePoints;
    /**
     * Spill threshold for processQueue, 10 × 1,048,576 = 10,485,760 bytes; cached entries beyond
     * this are spilled from the front of the sorted list.
     */
    private static final int MAX_CACHE_BYTES = 10_485_760; // 10mb
    /**
     * processQueue runs its spill check at least this often, or sooner when the finished queue is
     * empty.
     */
    private static final int FLUSH_INTERVAL_MS = 10_000; // 10s
    public static final long DEFAULT_DELAY_MS = 3000;// ms
    /**
     * Points per pooled block, so each block's direct buffer holds BUFFER_POINTS × pointSize
     * bytes.
     */
    static final int BUFFER_POINTS = 100_000;
    /**
     * Pool size that execute allocates and resets bufferBudget to; processQueue uses it as the cap
     * when returning blocks.
     */
    public static final int DEFAULT_BUDGET = 500;
    private static final float LOAD_FACTOR = 0.6F;

    /**
     * Static byte counters shared by every instance, set to zero only in the static initializer;
     * loadedBytes and spilledBytes feed the compression ratio shown in progress.
     */
    private static long spilledBytes, loadedBytes, totalSize;
    /**
     * Created in execute once the octree exists, so it stays null until then and getResults
     * returns null.
     */
    private ParallelTransfer processor;
    /**
     * Pool of free blocks, filled by execute and adjustBudget and refilled by processQueue through
     * addIfRoom; the static helpers lock on the list itself.
     */
    private ArrayList<CacheBlock>             pending  = new ArrayList<>();
    /**
     * Concurrent queue handed to the transfer as its output and drained by processQueue, so the
     * two threads need no extra locking on it.
     */
    private Queue<CacheBlock>                 finished = new ConcurrentLinkedDeque<>();
    /**
     * Built lazily by loadInputs; execute later reads its pointCount.
     */
    private CachePlan                         plan;
    /**
     * Created together on the first loadInputs call: loader and cache executors for the input
     * root, root executor for the working-directory root, writer as a single thread.
     */
    private ExecutorService loaderExecutor, cacheExecutor, rootExecutor, writerExecutor;
    /**
     * Worker count worked out in loadInputs and passed to startTransfer.
     */
    private int       threadCount;

    public ArrayList<CacheBlock> getPending()            { return pending; }
    public Queue<CacheBlock> getFinished()           { return finished; }

    /**
     * Returns null until execute has created the processor.
     */
    public Queue<CacheBlock> getResults()
    {
        return (processor != null) ? processor.getBuffer() : null;
    }

    private LayoutType getLayout() { return getConfig().format; }

    public ParallelTransfer getProcessor()
    {
        return processor;
    }

    public long getStartTime() { return startTime; }

    public OctreeTree getTree()
    {
        return this.tree;
    }

    /**
     * progress and ratio are stored as fractions, so 0.42 is reported as 42.
     */
    public float getProgressPercent() { return 100 * progress; }
    public float getRatioPercent() { return 100 * ratio; }

    public ProjectContext<OctreeTree> getContext()
    {
        return context;
    }

    /**
     * Returns null when no context is set, so callers that dereference it need a context first.
     */
    public Settings2 getConfig()
    {
        return (context == null) ? null : context.settings;
    }

    /**
     * The cap processQueue passes to addIfRoom, so changing it through adjustBudget changes how
     * many blocks the pool keeps.
     */
    public int getBufferBudget()
    {
        return this.bufferBudget;
    }

    /**
     * Both monitor threads in execute poll this flag and stop once execute clears it.
     */
    public boolean isBusy()
    {
        return busy;
    }

    // state properties
    private              OctreeTree tree         = null;
    /**
     * Set in execute; the progress line and the final elapsed-time log both measure from it.
     */
    private long              startTime;
    private String            label         = "";

    // file properties
    private final FileTask dataSource;
    /**
     * Set from the plan's point count in execute.
     */
    private long sourceCount;
    /**
     * Starts as the plan's count; the progress thread replaces it with the processor's processed
     * count, and that value is the ratio's denominator.
     */
    private long totalPoints;
    /**
     * Fraction from 0 to 1 copied from the processor by the progress thread and once more when
     * execute finishes.
     */
    private float progress = 0f;
    /**
     * Bytes spilled and loaded divided by the raw size of totalPoints; the progress thread and the
     * end of execute both update it.
     */
    private float ratio = 0f;
    /**
     * busy is set before bounds loading and cleared on every error path and at the end of execute;
     * running is not touched here.
     */
    private boolean running, busy = false;
    /**
     * Reset to DEFAULT_BUDGET at the start of each execute.
     */
    private int bufferBudget = DEFAULT_BUDGET;

    /**
     * Holds the settings, bounds, output file and the deferred-write hooks that writeDataFile
     * fills in.
     */
    protected ProjectContext<OctreeTree> context;

    /**
     * Releases (allocate == 0) or allocates the given number of pooled buffers
     * and adjusts the buffer budget accordingly.
     */
    public void adjustBudget(int cols, int allocate)
    {
        // Each pass either drops the head block of the pool or adds one new direct buffer sized by
        // the configured reader. For example, cols = 3 with allocate = 1 adds three buffers and
        // raises the budget by 3.
        for (int i = 0; i < cols; i++)
        {
            if (allocate == 0)
            {
                discardFirst(pending);
                continue;
            }
            addBuffer(pending, getConfig().reader);
        }

        // The budget moves by cols whatever the pool held, so releasing from a short pool still
        // lowers the cap by the full count.
        if (allocate == 0)
            bufferBudget -= cols;
        else
            bufferBudget += cols;
    }

    /**
     * Registers the alias with the data source before looking up its index.
     */
    int indexOf(String alias)
    {
        dataSource.register(alias);
        return dataSource.indexOf(alias);
    }

    /**
     * Shares the given context and builds the data source from that context's settings.
     */
    public PointCacheBuilder(ProjectContext<OctreeTree> c)
    {
        this.context    = c;
        this.dataSource = new FileTask(context.settings, false);
    }

    /**
     * Wraps the settings in a fresh context for OctreeTree, so the same settings object backs both
     * the context and the data source.
     */
    public PointCacheBuilder(@NonNull Settings2 settings)
    {
        this.context = new ProjectContext<OctreeTree>(OctreeTree.class, null, settings);
        this.dataSource = new FileTask(settings, false);
    }

    /**
     * Reuses a processed block. It is reset and put back only while the pool is below max; when
     * the pool is full the block is not added and no reference is kept here.
     */
    public static void addIfRoom(List<CacheBlock> list, int max, CacheBlock result)
    {
        synchronized (list)
        {
            // The size test and the add sit inside one lock, so two consumers cannot both push the
            // pool past max.
            if (list == null || list.size() >= max) return;

            result.reset();

            list.add(result);
        }
    }
    /**
     * Remove the first available result
     */
    public static CacheBlock pollFirst(List<CacheBlock> list)
    {
        // Takes the oldest block under the list's lock, or null when the pool is empty.
        synchronized (list)
        {
            if (list == null || list.isEmpty()) return null;

            return list.remove(0);
        }
    }

    /**
     * Adds one block whose direct buffer is BUFFER_POINTS × the layout's point size bytes; a
     * 16-byte point gives 1,600,000 bytes.
     */
    public static void addBuffer(List<CacheBlock> list, PointLayout layout)
    {
        synchronized (list)
        {
            if (list == null) return;

            list.add(new CacheBlock("", ByteBuffer.allocateDirect(BUFFER_POINTS * layout.getPointSize()), BUFFER_POINTS));
        }
    }

    /**
     * Removes the head block under the list's lock; an empty pool is left as is.
     */
    public static void discardFirst(List<CacheBlock> list)
    {
        synchronized (list)
        {
            if (list == null || list.isEmpty()) return;

            CacheBlock toClose = list.remove(0);
            toClose = null;
        }
    }

    /**
     * Wraps the data bounds in a group whose size is the sample count × gap doubled level by
     * level. It keeps the source center and halves that size to get the radius.
     */
    private PointGroup buildGroup(Position center, double radius, int groupSize, double gap)
    {
        // For example, radius 100, groupSize 200 and gap 0.003 give levels = 8, so the bounding
        // size is 200 × 0.003 × 256 = 153.6 and the group radius is 76.8.
        int levels = computeLevels(radius, groupSize, gap);

        double boundingRadius = groupSize * gap * Math.pow(2f, levels);

        PointGroup group = new PointGroup();
        group.setCenter((FloatPoint) center);
        group.setRadius(boundingRadius/2);

        return group;
    }

    /**
     * Number of doublings needed to go from sampleSize × d up to radius, that is ceil(log2(radius
     * / sampleSize / d)): 100 / 200 / 0.003 ≈ 166.7 gives log2 ≈ 7.38, rounded up to 8.
     */
    private static int computeLevels(double radius, int sampleSize, double d)
    {
        return (int) Math.ceil(Math.log((radius/(sampleSize))/d) / Math.log(2f));
    }

    /**
     * Opens the output in append mode and walks the tree breadth first. Write failures and any
     * other throwable are logged rather than rethrown, so execute carries on to finish the
     * context.
     */
    private void saveTree(OctreeTree octree, File output)
    {
        try (PrintWriter indexWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(output, true))))
        {
            octree.getRoot().traverse(TraversalOrder.BREADTH_FIRST, node ->
            {
                var cacheNode = (OctreeNode)node;
                cacheNode.getId();
                long sourceCount = cacheNode.getPointCount();

                return true;
            });
        }
        catch (IOException e)
        {
            Log.logger.error(messages[57]);
            Log.logger.error(Log.stackTrace(e));
        }
        catch (Throwable e)
        {
            Log.logger.error(messages[21]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Runs execute off the caller's thread by joining two already completed futures. The future
     * completes with the exception execute returns, or null on success.
     */
    public CompletableFuture<Exception> runAsync(ProgressReporter reporter, Consumer<String> output)
    {
        return CompletableFuture.completedFuture(reporter)
                .thenCombineAsync(CompletableFuture.completedFuture(output), this::execute);
    }

    /**
     * Synchronized so the lazy plan and the executor setup happen once even when called from
     * several threads.
     */
    private synchronized List<Request> loadInputs()
    {
        // The plan is built only on the first call; a later call reuses it even if the settings
        // have changed since.
        if (plan == null) plan = buildPlan();

        CachePlan p = plan;
        List<Request> entries = p.requests;

        // Executors and the thread count are created on the first call only.
        if (loaderExecutor == null)
        {
            Path loadingPath = p.root;
            Path cachePath = getConfig().workingDir.getRoot();

            // Executors come from DiskExecutors keyed by path root, so work on the same root can
            // share an executor.
            loaderExecutor = DiskExecutors.forPath(loadingPath);
            rootExecutor = DiskExecutors.forPath(cachePath);
            cacheExecutor = DiskExecutors.forPath(loadingPath);
            // Single-thread executor; execute does not submit to it.
            writerExecutor = Executors.newSingleThreadExecutor();

            // Threads kept back for disk work plus one for the caller.
            int minThreadsForDiskType = DiskExecutors.reservedThreads() + 1;
            int maxProcessors = Runtime.getRuntime().availableProcessors();

            // For example, 8 processors with reservedThreads() returning 1 gives 8 − 2 = 6 worker
            // threads.
            int threads = maxProcessors - minThreadsForDiskType;

            // Clamped to at least one worker when the machine has too few processors.
            if (threads < 1)
            {
                Log.logger.warn(messages[81]);

                threads = 1;
            }

            // Also capped at the configured iteration count; main sets iterations to processors −
            // 2, which gives 6 on 8 processors.
            if (threads > getConfig().iterations)
            {
                Log.logger.warn(String.format(messages[14], threads, minThreadsForDiskType, getConfig().iterations, minThreadsForDiskType));

                threads = getConfig().iterations;
            }

            // Kept for startTransfer in execute.
            threadCount = threads;
        }

        return entries;
    }

    /**
     * Appends text to a log file whose path is parentPath, name and a suffix joined with no
     * separator. Any exception is logged at debug level and dropped.
     */
    public static void appendToFile(String parentPath, String name, String content)
    {
        try
        {
            // FileWriter in append mode, so repeated calls add to the same file.
            BufferedWriter logWriter = new BufferedWriter(new FileWriter(parentPath+""+name+ messages[23],true));
            logWriter.append(content);

            logWriter.close();
        }
        catch (Exception exc)
        {
            Log.logger.debug(Log.stackTrace(exc));
        }
    }

    /**
     * Consumer loop on the root executor. It polls finished blocks, caches their points into
     * per-node entries and returns buffers to the pool. It spills entries while their total is
     * over MAX_CACHE_BYTES, and at the end writes the rest through reportAndFlush. It returns true
     * on a normal finish and false on an escaped throwable; either way it counts the latch down.
     */
    private static boolean processQueue(
            CountDownLatch                   latch,
            Queue<CacheBlock> processQueue,
            ArrayList<CacheBlock>             availBuffers,
            PointCacheBuilder   builder,
            AtomicBoolean converted,
            Settings2 settings,
            ProjectContext<OctreeTree> context,
            ProgressReporter reporter,
            Consumer<String> textOut)
    {
        try
        {
            // Entries per cache node, kept across iterations; block.cache adds to it and the spill
            // loop removes from it.
            Map<CacheNode, CacheEntry> cached = new HashMap<>();

            byte[] readBuffer;
            CacheBlock result;
            long lastFlushTime, start, written = 0, workTime = 0, bufferWriteTime = 0;

            int caches = 0, read;

            // Working directory used as the prefix for the appendToFile logs.
            final String parentPath = settings.workingDir.toString();

            lastFlushTime = System.currentTimeMillis();

            // One scratch array of a full block's bytes, reused for every block.
            readBuffer = new byte[BUFFER_POINTS*settings.reader.getPointSize()];

            // Loops with no sleep; when the queue is empty it goes straight round again.
            while (true)
            {
                // converted is set by the transfer chain only after the transfer has ended, so an
                // empty queue before that point means the loader is behind, not finished.
                if (converted.get() && processQueue.isEmpty())
                {
                    reportAndFlush(processQueue, settings, context, textOut, cached);

                    return true;
                }

                // 1) Process available results
                try
                {
                    start = System.nanoTime();

                    // Non-blocking poll; null skips all the work below.
                    result = processQueue.poll();

                    if (result != null)
                    {
                        // Blocks that start a file are reported to the log file, the text output
                        // and the reporter before their points are cached.
                        if (result.started)
                        {
                            String line = messages[32] + result.name;

                            appendToFile(parentPath, messages[86], line + "\n");

                            Log.logger.debug(line + "\n");
                            textOut.accept(line);
                            reporter.fileStarted(result.name);
                        }

                        workTime += System.nanoTime() - start;

                        // result is already known to be non-null here.
                        if (result != null)
                        {
                            start = System.nanoTime();

                            // 2) Cache the block's points
                            if ((read = result.cache(cached, readBuffer)) + result.getLoadedBytes() != result.getTotalBytes())
                            {
                                System.out.println();
                            }

                            // Caching time and byte counts add up until the next spill check
                            // resets written.
                            bufferWriteTime += System.nanoTime() - start;
                            written += read;

                            caches++;

                            // Shared static counters; the progress thread in execute reads
                            // loadedBytes for the ratio.
                            loadedBytes += result.getLoadedBytes();
                            totalSize += result.getTotalBytes();

                            // A completed block ends its file, so the file-done line goes to a
                            // second log file and to the text output.
                            if (result.completed)
                            {
                                appendToFile(parentPath, messages[47], messages[87] + result.name +"\n");
                                Log.logger.debug(messages[41] + result.name +"\n");
                                textOut.accept(messages[41] + result.name);
                            }

                            // 3) Return buffer to pool
                            addIfRoom(availBuffers, builder.getBufferBudget(), result);
                        }

                        // The spill check is skipped while blocks are still queued and less than
                        // FLUSH_INTERVAL_MS has passed. It runs when the queue drains or the
                        // interval runs out.
                        long now = System.currentTimeMillis();
                        if (!processQueue.isEmpty() &&
                                !(now > lastFlushTime + FLUSH_INTERVAL_MS))
                            continue;

                        // 4) Spill cached entries until the cache fits its limit
                        double elapsedSec = (now - lastFlushTime) / 1000.0;
                        int writtenMb = (int) (written / 1048576);

                        caches = 0;
                        written = 0;
                        lastFlushTime = now;

                        // Copies all entries into a list and sorts it by CacheEntry's natural
                        // order; spilling takes from the front of that order.
                        var sortedEntries = cached.values().stream().collect(Collectors.toList());

                        Collections.sort(sortedEntries);

                        ArrayDeque<CacheEntry> entries = new ArrayDeque<>(sortedEntries);

                        // Total bytes now held in memory by all cached entries.
                        long available = (sortedEntries.stream().mapToLong(e -> e.getSize()).sum());

                        int flushed = 0;
                        long flushBytes = 0;
                        int entryBytes;
                        // Spills front entries until the total is at most 10,485,760. With
                        // 12,582,912 bytes held, entries are spilled until at least 2,097,152
                        // bytes have gone.
                        while (true)
                        {
                            if (available <= MAX_CACHE_BYTES) break;

                            // The sum of the remaining entries is then at most 10,485,760, so the
                            // loop breaks before this deque is empty.
                            CacheEntry entry = entries.remove();
                            flushed++;

                            entryBytes = entry.getSize();
                            flushBytes += entryBytes;

                            written += entryBytes;
                            available -= entryBytes;
                            // Spilled bytes count toward the shared total reported at the end and
                            // used in the ratio.
                            spilledBytes += entryBytes;

                            // Entry now in-file
                            CacheBlock.spill(entry.getNode(), null, entry);
                            cached.remove(entry.getNode(), entry);
                        }
                    }
                }
                catch (IOException e)
                {
                    Log.logger.error(messages[45]);
                    Log.logger.error(Log.stackTrace(e));
                }
                catch (Exception e)
                {
                    Log.logger.error(messages[72]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
        }
        catch (Throwable e)
        {
            // Only throwables escaping the outer setup end the loop; errors inside an iteration
            // are logged and the loop continues.
            Log.logger.error(messages[25]);
            Log.logger.error(Log.stackTrace(e));

            return false;
        }
        finally
        {
            // Always counts down so execute's workersReady.await() can return even after a
            // failure.
            latch.countDown();
        }
    }

    /**
     * Runs once the transfer has ended and the queue is empty. It writes every entry still cached
     * into the data file, then reports the time taken, the shared spilled-byte total, that total
     * divided by 20, and the queue size.
     */
    private static void reportAndFlush(Queue<CacheBlock> processQueue, Settings2 settings,
                                       ProjectContext<OctreeTree> context, Consumer<String> textOut, Map<CacheNode, CacheEntry> cached)
            throws IOException, FileNotFoundException
    {
        // 1) Consolidate
        long sorted = System.currentTimeMillis();
        // Entries are passed in map order; no sort is applied on this path.
        var sortedEntries = cached.values().stream().collect(Collectors.toList());
        var entries = sortedEntries;
        long available = (entries.stream().mapToLong(e -> e.getSize()).sum());
        String line = String.format(messages[16], available, sortedEntries.size());
        Log.logger.debug(line);
        // writeDataFile adds each entry's size to spilledBytes again, so the totals reported below
        // include the final write.
        writeDataFile(settings, context, entries);

        // 2) Report
        Duration duration = Duration.ofMillis(System.currentTimeMillis() - sorted);
        line = String.format(messages[28], duration.toString());
        Log.logger.debug(line);
        textOut.accept(String.format(messages[56], duration.toString()));
        line = String.format(messages[8], PointCacheBuilder.spilledBytes);
        Log.logger.debug(line);
        textOut.accept(String.format(messages[70], PointCacheBuilder.spilledBytes));
        line = String.format(messages[40], PointCacheBuilder.spilledBytes/20);
        Log.logger.debug(line);
        textOut.accept(String.format(messages[18], PointCacheBuilder.spilledBytes/20));
        line = String.format(messages[5], processQueue.size());
        Log.logger.debug(line);
        textOut.accept(String.format(messages[73], processQueue.size()));
    }

    /**
     * Writes a text index and a matching data file. Entries whose node already has a file or holds
     * more than batchLimit points are spilled instead. Each kept entry gets an index line with its
     * id, offset and size, and its bytes go to the data file.
     */
    private static void writeIndexFiles(Settings2 settings, List<CacheEntry> sortedEntries)
            throws IOException, FileNotFoundException
    {
        // Both file names come from the message table, inside the working directory.
        File indexFile = settings.workingDir.resolve(messages[38]).toFile();
        File dataFile = settings.workingDir.resolve(messages[37]).toFile();

        BasePaths.prepare(dataFile);
        BasePaths.prepare(indexFile);

        try (PrintWriter indexWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile))))
        {
            try (BufferedOutputStream dataWriter = new BufferedOutputStream(new FileOutputStream(dataFile)))
            {
                // Running byte offset of the next kept entry: sizes 100 and 250 give offsets 0 and
                // 100, leaving 350.
                long offset = 0;
                for (CacheEntry entry : sortedEntries)
                {
                    int entrySize = entry.getSize();

                    spilledBytes += entrySize;

                    CacheNode node = entry.getNode();

                    long pointCount = node.getPointCount();
                    // This skip test also appears in writeEntries and in the deferred write of
                    // writeDataFile.
                    if (node.getFile().exists() || pointCount > settings.batchLimit)
                    {
                        CacheBlock.spill(node, null, entry);
                        continue;
                    }

                    // 4.1) Store index
                    indexWriter.printf(messages[2], node.getId(), offset, entrySize);

                    // 4.2) Store data
                    entry.writeTo(dataWriter);
                    // Only kept entries advance the offset, so index offsets line up with the
                    // bytes in the data file.
                    offset += entrySize;
                }

                dataWriter.flush();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /**
     * Writes the final data file in two passes through the context. writeEntries first builds a
     * binary index in memory and spills the entries it skips. A deferred writer then streams the
     * kept entries' bytes. Afterwards the byte count from the write is compared with the file's
     * length.
     */
    private static void writeDataFile(Settings2 settings, ProjectContext<OctreeTree> context,
                                      List<CacheEntry> sortedEntries)
            throws IOException, FileNotFoundException
    {
        // The file name comes from the reader's file type, inside the working directory.
        File dataFile = settings.workingDir.resolve(settings.reader.getFileType().getFileName()).toFile();

        BasePaths.prepare(dataFile);
        Log.logger.info(messages[34] + dataFile);

        long totalBytes;
        try (DataOutputStream dataWriter = new DataOutputStream(new FileOutputStream(dataFile)))
        {
            // In-memory buffer for the index that writeEntries fills; the context keeps it as
            // indexStream for its own write.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            {
                // Deferred mode, so the context calls deferredWrite for the data instead of taking
                // it now.
                context.writeMode = ProjectContext.WRITE_DEFERRED;
                // Returns the kept entries' byte total and count, which become dataSize and
                // entryCount on the context.
                var writeStats = writeEntries(sortedEntries, settings.batchLimit, stream);
                long totalSize = writeStats.size;
                context.entryCount = (int) writeStats.count;
                context.indexStream = stream;
                context.dataSize = totalSize;
                // writes the entries that were kept in the index, returning the bytes written
                context.deferredWrite = () ->
                {
                    long bytes = 0;
                    try
                    {
                        for (CacheEntry entry : sortedEntries)
                        {
                            int entrySize = entry.getSize();

                            CacheNode node = entry.getNode();
                            long pointCount = node.getPointCount();
                            if (node.getFile().exists() || pointCount > settings.batchLimit)
                                continue;

                            entry.writeTo(dataWriter);
                            bytes += entrySize;
                        }
                    }
                    catch (IOException e)
                    {
                        Log.logger.debug(Log.stackTrace(e));
                    }
                    return bytes;
                };

                // prepare runs after all deferred fields are set, and before write uses them.
                context.prepare();

                // Total bytes the context reports writing; the no-op consumer drops progress
                // updates.
                totalBytes = context.write(dataWriter, b -> {});

                Log.logger.info(messages[71] + totalBytes + messages[91]);
            }
        }
        catch (Throwable e)
        {
            throw e;
        }

        // Read after the try block has closed the stream, so buffered bytes are already on disk.
        long fileSize = dataFile.length();
        // A match ends quietly; otherwise the error message depends on whether the file is over
        // maxFileSize.
        if (totalBytes == fileSize)
        {
            return;
        }

        if (fileSize > context.settings.maxFileSize)
        {
            Log.logger.error(
                    messages[29]
                            + totalBytes + Integer.MAX_VALUE + messages[82]
                            + messages[12]
                            + fileSize + messages[75]
            );

            return;
        }

        // Mismatch with a file no larger than maxFileSize.
        Log.logger.error(messages[61]
                + totalBytes + messages[58]
                + fileSize + messages[53]
        );
    }

    /**
     * Writes a 16-byte binary index record for each kept entry into the stream: the node key as a
     * long, then the running offset and the entry size as ints. Skipped entries are spilled
     * instead. Every entry's size goes into spilledBytes.
     */
    private static WriteStats writeEntries(
            List<CacheEntry> sortedEntries, long batchLimit,
            ByteArrayOutputStream stream
    ) throws IOException
    {
        // The DataOutputStream is not closed, so the caller's byte-array stream stays usable.
        DataOutputStream intWriter = new DataOutputStream(stream);
        int entryCount = 0;
        long totalBytes = 0;
        // Entries are processed in list order, which sets the offsets: sizes 100 and 250 are
        // recorded at offsets 0 and 100.
        for (CacheEntry entry : sortedEntries)
        {
            int entrySize = entry.getSize();

            spilledBytes += entrySize;

            CacheNode node = entry.getNode();

            long pointCount = node.getPointCount();
            // Entries whose node already has a file, or with more points than batchLimit, are
            // spilled rather than indexed.
            if (node.getFile().exists() || pointCount > batchLimit)
            {
                CacheBlock.spill(node, null, entry);
                continue;
            }

            // The offset is cast to int, so it is exact only while the kept total stays within int
            // range.
            intWriter.writeLong(node.getKey());
            intWriter.writeInt((int) totalBytes);
            intWriter.writeInt( entrySize);

            // Only kept entries advance the offset and the count.
            totalBytes += entrySize;
            entryCount++;
        }

        return new WriteStats(totalBytes, entryCount);
    }

    /**
     * Builds a read plan for the loaded files
     */
    public CompletableFuture<CachePlan> planAsync()
    {
        // Runs buildPlan on the common pool; it does not store the plan in the field that
        // loadInputs reads.
        return CompletableFuture.supplyAsync(this::buildPlan);
    }

    /**
     * Asks the layout for its requests and picks the path whose root selects the loading executor.
     */
    private CachePlan buildPlan()
    {
        LayoutType format = getLayout();

        List<Request> tasks = format.listRequests(this, getConfig());

        // With no requests the plan holds neither a request list nor a root.
        if (tasks.isEmpty()) return new CachePlan(null, null);

        Path loading;

        // PTS and LOCATORS load relative to the output path's root, E57 relative to the first
        // entry's file root; any other layout gives null.
        switch (format)
        {
            case PTS:
                loading = getConfig().outputPath.getRoot();
                break;

            case LOCATORS:
                loading = getConfig().outputPath.getRoot();
                break;

            case E57:
                loading = getConfig().entries.get(0).getFile().toPath().getRoot();
                break;

            default:
                loading = null;
                break;
        }

        return new CachePlan(tasks, loading);
    }

    /**
     * Builds the point cache for the configured inputs
     */
    public Exception execute(ProgressReporter reporter, Consumer<String> textOut)
    {
        // Null arguments are replaced with a new reporter or stdout printing, and execute is
        // called again with them.
        if (reporter == null) return execute(new ProgressReporter(), textOut);
        if (textOut == null) return execute(reporter, System.out::println);

        // The settings' logger is pointed at the same text output the rest of the build uses.
        getConfig().logger = textOut;
        context.setTimestamp(getConfig().timestamp.getTime());

        long inputTime = System.currentTimeMillis();

        textOut.accept(messages[48]);
        textOut.accept(messages[51]);

        // startTime is set before loadInputs, so elapsed times include planning.
        startTime = System.currentTimeMillis();

        // Must come first: it builds the plan and the executors that everything below uses.
        List<Request> tasks = loadInputs();
        if (Checks.isEmpty(tasks))
            return new IllegalArgumentException(messages[77]);

        // Both counts start from the plan; totalPoints is later replaced by the processor's
        // processed count.
        this.totalPoints = sourceCount = plan.pointCount;
        String layout = getLayout().name();

        textOut.accept(messages[88] + layout);
        textOut.accept(messages[74] + totalPoints);
        textOut.accept(messages[64] + tasks.size());

        // Set by the transfer chain once loading ends; processQueue finishes only after this is
        // set and the queue is empty.
        var groupReady = new AtomicBoolean(false);

        context.begin();

        // Maximum heap, the base for the memory thresholds in the spill manager thread.
        final long heapSize = Runtime.getRuntime().maxMemory();

        // The budget is reset here, so an adjustBudget call made before execute does not carry
        // over.
        bufferBudget = DEFAULT_BUDGET;

        // 1) Allocate buffer pool
        int largeBuffers;
        // Allocates every pooled buffer up front; with 500 blocks and 16-byte points that is 500 ×
        // 1,600,000 = 800,000,000 bytes of direct memory.
        try
        {
            for (largeBuffers = 0; largeBuffers < bufferBudget; largeBuffers++)
                pending.add(new CacheBlock("", ByteBuffer.allocateDirect(BUFFER_POINTS * getConfig().reader.getPointSize()), BUFFER_POINTS));
        }
        catch (Exception e)
        {
            busy = false;
            Log.logger.debug(Log.stackTrace(e));
            textOut.accept(messages[15] + e.getMessage());
            return e;
        }

        // 2) Load or generate group data
        PointGroup dataGroup;

        // busy goes up only after the pool exists; the monitor threads below check it.
        busy = true;

        textOut.accept(messages[17]);

        // Reuses stored bounds when present; otherwise the layout computes them from the requests.
        if (PointGroup.isStored(context.settings.boundsFile))
        {
            dataGroup = PointGroup.load(context.settings.boundsFile);
        }
        else
        {
            dataGroup = PointGroup.load(getLayout().computeBounds(tasks, getConfig()));
        }

        // maxTries is used as the sample count and minRadius as the gap, so main's defaults of 200
        // and 0.003 set the output group's size.
        PointGroup outputGroup = buildGroup(
                dataGroup.getCenter(), dataGroup.getRadius(),
                getConfig().maxTries, getConfig().minRadius);
        textOut.accept(messages[42] + outputGroup);
        context.bounds = outputGroup;

        // Writes the bounds file and loads the working directory's data source on the root
        // executor while the tree is built here. On failure it clears busy, which also stops the
        // monitor threads.
        rootExecutor.submit(() ->
        {
            try
            {
                Metadata history = new Metadata();

                history.put(messages[1], getConfig().outputPath.getFileName());

                BoundsWriter.write(outputGroup, new FileOutputStream(context.getOutputFile()),
                        getConfig().maxTries, IndexLayout.FLAT, getConfig(),
                        history
                );
                // Loaded only after the bounds file has been written.
                dataSource.load(getConfig().workingDir);
                textOut.accept(messages[62] + dataSource.getFileCount() + messages[26]);
            }
            catch (IOException e)
            {
                busy = false;
                Log.logger.error(messages[84]);
                Log.logger.error( Log.stackTrace(e));
                textOut.accept(messages[63]);
            }
        });
        textOut.accept("");

        textOut.accept(messages[44]);

        // Tree construction failures are returned as an exception, with busy cleared.
        try
        {
            this.tree = new OctreeTree(outputGroup, getConfig());
        }
        catch (Throwable thrown)
        {
            Log.logger.debug(Log.stackTrace(thrown));
            textOut.accept(messages[15] + thrown.getMessage());
            busy = false;
            return new Exception(thrown);
        }

        // Count of 2: one count from the transfer chain after groupReady is set, and one from
        // processQueue's finally.
        var workersReady = new CountDownLatch(2);
        var tree           = (CacheNode)this.tree.getRoot();
        try
        {
            if (tree instanceof CacheNode)
            {
                // The transfer takes its blocks from pending and delivers them to finished;
                // processQueue returns them to pending.
                this.processor = new ParallelTransfer(loaderExecutor, BUFFER_POINTS,
                        finished, pending, getConfig(), tree);
                this.processor.setListeners(reporter, textOut);
                // 3) Report progress until done
                new Thread(() -> {
                    // Progress thread. It polls once a second while busy, and until the transfer
                    // starts it loops with no sleep. It stops on an interrupt, or when busy is
                    // cleared, or when the processor is done and reports a failure.
                    Exception err = null;

                    while (err == null && isBusy())
                    {
                        // wait for the transfer to start
                        if (!processor.isStarted())
                            continue;

                        System.out.printf(messages[65]);

                        progress = processor.getProgress();

                        totalPoints = processor.countProcessed();

                        // Bytes loaded plus bytes spilled, compared with the raw size of the
                        // points processed so far.
                        float totalBytes = spilledBytes + loadedBytes;

                        // For example, 1,000,000 points of 16 bytes is 16,000,000 raw bytes; with
                        // 8,000,000 bytes counted the ratio is 0.5, shown as 50.
                        ratio = totalBytes / (totalPoints * getConfig().reader.getPointSize());

                        reporter.accept(progress, ratio);

                        textOut.accept(
                                new StringBuilder(messages[27])
                                        .append(pending.size())
                                        .append(messages[22])
                                        .append(processor.getBuffer().size())
                                        .append(messages[52])
                                        .append(finished.size())
                                        .append(messages[78])
                                        .append(TimeFormat.formatElapsed(startTime))
                                        .append("\r")
                                        .toString());

                        System.out.printf(
                                String.format(messages[66],
                                        progress * 100,
                                        ratio * 100
                                ) + messages[33]
                        );

                        try
                        {
                            // Once the processor is done its failure is taken; a null failure
                            // leaves the loop running without sleeping until busy is cleared.
                            if (processor.isDone())
                            {
                                err = processor.getFailure();
                                continue;
                            }

                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            err = e;
                        }
                    }

                    // Only a recorded failure or an interrupt is reported.
                    if (err != null)
                        textOut.accept(messages[15] + err.getMessage());

                })
                        .start();
                // 4) Watch free memory and toggle the processor's low-memory mode
                var spillManager = new Thread(() ->
                {
                    // Memory watcher. While the build is busy and the transfer not done, it puts
                    // the processor in idle mode when free memory is low and takes it out again
                    // when memory recovers.
                    boolean run = true;

                    while (run)
                    {
                        // run is worked out before the checks, so one last pass always runs after
                        // busy clears or the transfer finishes.
                        if (isBusy() && !processor.isDone())
                            run = true;
                        else
                            run = false;

                        var runtime = Runtime.getRuntime();
                        // Headroom up to the maximum heap: free memory in the current heap plus
                        // the part not yet committed.
                        long freeMem = (runtime.freeMemory()+heapSize-runtime.totalMemory());

                        String timeMsg = TimeFormat.elapsedSince(getStartTime());

                        // Below 5 % of the heap the processor goes idle; with a 4,096 MB heap that
                        // is under about 204.8 MB.
                        if (freeMem < heapSize * 0.05 && !processor.idle)
                        {
                            String lowMemryMsg = String.format(messages[13], freeMem);

                            Log.logger.debug(lowMemryMsg+timeMsg);
                            appendToFile(getConfig().workingDir.toString(), messages[94], lowMemryMsg+timeMsg+"\n");

                            textOut.accept(messages[92] + lowMemryMsg);
                            processor.idle = true;
                        }

                        // Idle ends only above 30 %, about 1,228.8 MB for a 4,096 MB heap. The gap
                        // between the two thresholds stops rapid toggling.
                        if (processor.idle && freeMem > heapSize * 0.3)
                        {
                            String lowMemryMsg = String.format(messages[95], freeMem);
                            appendToFile(getConfig().workingDir.toString(), messages[36], lowMemryMsg + timeMsg+"\n");
                            Log.logger.debug(lowMemryMsg + timeMsg+"\n");
                            textOut.accept(messages[3] + lowMemryMsg);
                            processor.idle = false;
                        }
                    }
                });
                // Neither monitor thread is joined; both end on their own once busy is cleared.
                spillManager.start();
                // 5) Transfer task queue
                CompletableFuture<Boolean> asyncLoad =
                        this.processor.startTransfer(new ArrayDeque<>(tasks),
                                totalPoints, this.bufferBudget, this.threadCount)
                                .thenApplyAsync(b ->
                                {
                                    // Transfer success maps to true, and a failure is logged and
                                    // mapped to false.
                                    Log.logger.info(messages[20]);

                                    return true;
                                })
                                .exceptionally(e ->
                                {
                                    Log.logger.error(messages[85]);
                                    Log.logger.error(Log.stackTrace(e));
                                    Log.logger.error(messages[93]);
                                    textOut.accept(messages[11] + Log.stackTrace(e));

                                    // Both outcomes continue to the last stage, so groupReady and
                                    // the latch are always signalled and processQueue can finish.
                                    return false;
                                })
                                .thenApplyAsync(b ->
                                {
                                    // groupReady must be set before the count-down so that
                                    // processQueue sees loading as ended once the queue is empty.
                                    groupReady.set(true);
                                    workersReady.countDown();

                                    return b;
                                });
                Consumer<Long> asyncSum = l ->
                {
                    float percentDone = (float) l / (totalPoints * getConfig().reader.getPointSize());
                };
                // 6) Consume finished blocks on the root executor
                Future<Boolean> asyncBuild = rootExecutor.submit(() ->
                        processQueue(workersReady, finished, pending, this, groupReady, getConfig(), context, reporter, textOut));
                // Waits for the transfer chain and the consumer; the get calls below then return
                // at once.
                workersReady.await();
                // Each false result is reported on its own; execute still goes on to save the tree
                // and context.
                boolean tabulated = asyncLoad.get();
                boolean processed = asyncBuild.get();
                if (!tabulated)
                {
                    String msg = messages[80];
                    Log.logger.error(msg);
                    textOut.accept(messages[15] + msg);
                }
                // false means processQueue ended through its outer throwable handler.
                if (!processed)
                {
                    String msg = messages[90];
                    Log.logger.error(msg);
                    textOut.accept(messages[15] + msg);
                }
            }
            else
            {
                String msg = messages[30];
                Log.logger.error(msg);
                textOut.accept(messages[15] + msg);

                busy = false;

                return new IllegalArgumentException(msg);
            }
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag after clearing busy, and returns the interruption to the
            // caller.
            busy = false;
            Log.logger.error(messages[49]);
            Thread.currentThread().interrupt();
            return e;
        }
        catch (ExecutionException e)
        {
            busy = false;
            Log.logger.error(messages[10]);
            Log.logger.error(Log.stackTrace(e));
            return e;
        }
        catch (Throwable e)
        {
            busy = false;
            Log.logger.error(messages[68]);
            Log.logger.error(Log.stackTrace(e));
            return new Exception(e);
        }

        // Final progress and ratio use the processor's last values and the shared byte counters.
        progress = processor.getProgress();

        float totalBytes = spilledBytes + loadedBytes;

        ratio = totalBytes / (totalPoints * getConfig().reader.getPointSize());

        System.out.println(messages[9]);
        Log.logger.debug(String.format(messages[35], ((System.currentTimeMillis() - inputTime) / 1000.)));
        textOut.accept(
                String.format(messages[89], ((System.currentTimeMillis() - inputTime) / 1000.))
        );
        Log.logger.debug(String.format(messages[39], this.totalPoints));
        textOut.accept(String.format(messages[76], this.totalPoints));

        // The tree is saved to the same output file the bounds were written to, with the file
        // opened in append mode.
        saveTree(this.tree, context.getOutputFile());

        // finish then save, and only after the cache data and tree are written.
        context.finish();
        context.save();

        // Clearing busy here stops both monitor threads.
        busy = false;

        var timeMsg = TimeFormat.elapsedSince(startTime);
        Log.logger.info(messages[60] + timeMsg);
        System.out.println(messages[7]);
        System.out.println(messages[54]);

        // Success is a null failure, and the caller gets the same value through runAsync.
        return processor.getFailure();
    }

    public static void main(String[] args)
    {
        // Start time taken but not read later; the final elapsed time comes from Log.startTime.
        double followTime = System.currentTimeMillis();

        Path output, input;
        // The engine is initialized before any settings or shader values are read.
        Engine.instance.initialize();

        // One reader on stdin serves both path prompts and the final key press.
        InputStreamReader inputReader = new InputStreamReader(System.in);
        BufferedReader bufferedReader = new BufferedReader(inputReader);
        String line = "";

        // Runs once: both prompt loops are inside it, and it ends with a break.
        while (true)
        {
            output = null;
            input = null;

            // Prompts until the output path exists; an invalid path prints a message and asks
            // again, and a read error is logged and asks again.
            while (true)
            {
                System.out.println(messages[46]);

                line = "";
                try
                {
                    output = Paths.get(bufferedReader.readLine());
                    if (!output.toFile().exists())
                    {
                        System.out.println(messages[83]);
                        output = null;
                        continue;
                    }
                }
                catch (InvalidPathException e)
                {
                    System.out.println(messages[79]);
                    output = null;
                    continue;
                }
                catch (IOException e)
                {
                    Log.logger.debug(Log.stackTrace(e));
                    continue;
                }
                break;
            }

            // Prompts until the working directory is either missing or an existing directory with
            // no entries, so a non-empty directory is refused.
            while (true)
            {
                System.out.println(messages[55]);

                line = "";
                try
                {
                    input = Paths.get(bufferedReader.readLine());
                    if (input.toFile().exists() && input.toFile().listFiles().length > 0)
                    {
                        System.out.println(messages[96]);
                        input = null;
                        continue;
                    }
                }
                catch (InvalidPathException e)
                {
                    System.out.println(messages[0]);
                    input = null;
                    continue;
                }
                catch (IOException e)
                {
                    Log.logger.debug(Log.stackTrace(e));
                    continue;
                }
                break;
            }
            break;
        }

        // Defaults for a command-line run; applyArguments may override some of them afterwards.
        Settings2 settings = new Settings2();

        settings.entries = null;
        settings.workingDir = input;
        settings.title = "";
        settings.outputPath = output;
        settings.sink = new Range(0, 0);
        settings.setPriority(50);
        settings.scale = 0;
        settings.pointQuality = SourceType.UNDEFINED;
        settings.octreeQuality = Shader.octreeFilterPointQuality;
        settings.minRadius = 0.003f;
        settings.maxRadius = 0.001f;
        settings.minPoints = 4;
        settings.maxPoints = 2;
        settings.depth = 1;
        settings.enabled = true;
        // Entries with more points than this go to their own files instead of the shared data
        // file.
        settings.batchLimit = 200;
        settings.maxTries = 200;
        settings.verbose = true;
        // With 8 processors this gives 6, which also caps the worker threads in loadInputs.
        settings.iterations = Runtime.getRuntime().availableProcessors() - 2;
        settings.pointFilter = p -> p.getId() != -1;
        settings.format = LayoutType.LOCATORS;
        settings.timestamp = new Date();

        // Arguments are applied after the defaults, so flags win.
        applyArguments(settings, args);

        var module = new PointCacheBuilder(settings);

        ProgressReporter reporter = new ProgressReporter();
        Runnable followTask = () -> {};

        // Scheduled with an initial delay of FLUSH_INTERVAL_MS and then every 100 ms; it is
        // cancelled once the build ends.
        ScheduledFuture followWork =
                Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(followTask,
                            FLUSH_INTERVAL_MS,
                            100L,
                            TimeUnit.MILLISECONDS);
        // Counted down when runAsync completes, whether the result is an exception or null.
        CountDownLatch latch = new CountDownLatch(1);

        module.runAsync(reporter, System.out::println)
                .thenAccept(result ->  latch.countDown());
        try
        {
            // An interrupt restores the flag and goes on to shutdown.
            latch.await();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        String elapsedTime = TimeFormat.elapsedSince(Log.startTime);
        followWork.cancel(false);
        System.out.println(messages[4]);
        Log.logger.info(messages[31] + elapsedTime);
        System.out.printf(messages[50]);
        // Waits for one character on stdin before the process exits.
        try { bufferedReader.read(); }
        catch (IOException e) { Log.logger.error(Log.stackTrace(e)); }
        // Exits explicitly, so pooled executor threads cannot keep the JVM running.
        System.exit(0);
    }

    private static void applyArguments(Settings2 settings, String[] args)
    {
        // Flag names are matched against the message table. Value flags take the next argument by
        // advancing i, and toggle flags flip a boolean.
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // On a parse error the message shows args[i], which after ++i is the value, not the
            // flag.
            if (arg.equals(messages[6]))
            {
                try
                {
                    // The value is consumed even when parsing fails, so the loop resumes after it.
                    int value = Integer.parseInt(args[++i]);
                    settings.setPriority(value);
                }
                catch (NumberFormatException e)
                {
                    System.out.println(messages[24] + args[i]);
                }
            }
            else if (arg.equals(messages[97]))
            {
                try
                {
                    int value = Integer.parseInt(args[++i]);
                    settings.maxTries = value;
                }
                catch (NumberFormatException e)
                {
                    System.out.println(messages[59] + args[i]);
                }
            }
            else if (arg.equals(messages[19]))
            {
                try
                {
                    float value = Float.parseFloat(args[++i]);
                    settings.minRadius = value;
                }
                catch (NumberFormatException e)
                {
                    System.out.println(messages[69] + args[i]);
                }
            }
            else if (arg.equals(messages[67]))
            {
                // Toggles rather than sets, so giving the flag twice restores the default.
                settings.verbose = !settings.verbose;
            }
            else if (arg.equals(messages[43]))
            {
                settings.enabled = !settings.enabled;
            }
        }
    }


    /**
     * Static flag; the static initializer sets it to true before the message table is built.
     */
    private static boolean verbose;

    public static void setVerbose(boolean verbose)
    {
        PointCacheBuilder.verbose = verbose;
    }

    public static boolean isVerbose()
    {
        return verbose;
    }
    /**
     * Always the opposite of isVerbose.
     */
    public static boolean isQuiet()
    {
        return !isVerbose();
    }


    /* --- Message table, decoded on class load --- */
    private static final String[] messages;
    /**
     * Unpacks the message table and fills samplePoints and the static byte counters once, when the
     * class loads.
     */
    static
    {
        // 98 slots, matching the largest index used, messages[97].
        String[] arr = new String[98];
        int count = 0;

        String packed = "";
        int len = packed.length();
        // Starting length of the first part, taken from the character's code.
        int partLength = ',';
        // Starts at −1 because each pass increments the index first; later passes use that step to
        // skip the length character.
        int index = -1;

        setVerbose(true);

        // XOR key for the first block; the second block sets its own.
        int key = 83;
        boolean lastBlock = false;
        while (true)
        {
            index++;
            // Takes partLength characters from the current position.
            char[] c = packed.substring(index, index + partLength).toCharArray();

            int pos = 0;
            do
            {
                int mask;
                // The mask cycles through seven values by position within the part.
                switch (pos % 7)
                {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Each character is XORed with key ^ mask, so one part uses seven distinct
                // combined values.
                c[pos] = (char) (c[pos] ^ (key ^ mask));
                pos++;
            }
            while (pos < c.length);

            // Parts are stored in order, so the table indexes depend on the order of the packed
            // parts.
            arr[count++] = new String(c).intern();

            // Moves past the part; the character found here holds the next part's length.
            index += partLength;
            if (index < len)
            {
                partLength = packed.charAt(index);
                continue;
            }

            // After the second block is used up the loop ends; after the first it switches blocks.
            if (lastBlock)
                break;

            // switch to the second block, which uses its own key
            packed = "";
            len = packed.length();
            // The second block's first length and its key are set here in the same way as for the
            // first block.
            partLength = '-';
            index = -1;
            key = 101;
            lastBlock = true;
        }

        messages = arr;

        samplePoints = new ArrayList<Point2f>();
        samplePoints.add(new Point2f(1, 3));
        samplePoints.add(new Point2f(0, 1));
        samplePoints.add(new Point2f(3, 5));
        // After the three fixed points, x runs 5, 7, …, 49 and adds (x, x + 2), which is 23 more
        // points and 26 in all.
        final float step = 2, limit = 50;
        for (float x = 5; x < limit; x+=step)
            samplePoints.add(new Point2f(x, x+ step));

        // The counters start at zero once per class load and are never reset between runs in the
        // same JVM.
        spilledBytes = loadedBytes = totalSize = 0;
    }

}
