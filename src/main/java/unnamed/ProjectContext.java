package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * The state of one point-cache build: its settings, its content (the tree), its bounds and what its data
 * file gets: a header (entry count, data size), the node index, then the node data, written now or deferred.
 */
public class ProjectContext<T> {

    /** The data is written by {@link #write}'s caller. */
    public static final int WRITE_DIRECT = 0;
    /** {@link #write} writes the data through {@link #deferredWrite} after the index. */
    public static final int WRITE_DEFERRED = 1;

    public final Class<T> type;
    public T content;
    public final Settings2 settings;
    /**
     * By default the caller writes the data after write returns.
     */
    public int writeMode = WRITE_DIRECT;
    public int entryCount;
    public ByteArrayOutputStream indexStream;
    public long dataSize;
    /** Writes the node data; returns its bytes. */
    public LongSupplier deferredWrite;
    public PointGroup bounds;

    private long timestamp;
    private long started;
    private long finished;

    public ProjectContext(Class<T> type, T content, Settings2 settings) {
        this.type = type;
        this.content = content;
        this.settings = settings;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void begin() {
        started = System.currentTimeMillis();
        // Clears the end time, so a rerun doesn't keep the old one; 0 in the summary means not
        // finished.
        finished = 0;
    }

    /** Gets the index ready for {@link #write}. */
    public void prepare() {
        // Made on first use; an index that was never filled writes as zero bytes.
        if (indexStream == null) indexStream = new ByteArrayOutputStream();
    }

    /** Writes the header, the index and (deferred mode) the data; reports and returns the bytes written. */
    public long write(DataOutputStream out, Consumer<Long> progress) throws IOException {
        prepare();
        // Header: a 4-byte entry count, then an 8-byte data size, big-endian as DataOutputStream
        // writes them.
        out.writeInt(entryCount);
        out.writeLong(dataSize);
        // 12 bytes of header; with a 500-byte index the first report is 512.
        long written = Integer.BYTES + Long.BYTES;
        indexStream.writeTo(out);
        written += indexStream.size();
        // Reported once after the index and again at the end.
        progress.accept(written);
        // In direct mode or without a writer the data is the caller's job and is not counted here.
        if (writeMode == WRITE_DEFERRED && deferredWrite != null) {
            written += deferredWrite.getAsLong();
        }
        // Flushed before the last report, so the reported bytes have reached the stream below.
        out.flush();
        progress.accept(written);
        return written;
    }

    /** The cache's header file in the working folder. */
    public File getOutputFile() {
        return settings.workingDir.resolve("cache.idx").toFile();
    }

    public void finish() {
        finished = System.currentTimeMillis();
    }

    /** Stores the build's summary beside the header file. */
    public void save() {
        Properties p = new Properties();
        p.setProperty("timestamp", Long.toString(timestamp));
        p.setProperty("started", Long.toString(started));
        p.setProperty("finished", Long.toString(finished));
        p.setProperty("entries", Integer.toString(entryCount));
        p.setProperty("dataSize", Long.toString(dataSize));
        if (bounds != null) p.setProperty("bounds", bounds.toString());
        // Stored beside cache.idx; a failure is only logged and the build goes on.
        try (Writer w = Files.newBufferedWriter(settings.workingDir.resolve("cache.properties"))) {
            p.store(w, null);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
