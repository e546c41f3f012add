/*
 * Presents the data bytes of a file of 1024-byte pages as one stream, skipping each page's last
 * four bytes while positions stay physical. One page is cached at a time, filled by positional
 * channel reads, so the channel's own position is never used. Every read path steps through
 * advance, which jumps over the checksum to the next page.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;

/**
 * Reads the data of a paged scan file: every page of {@link #PAGE_SIZE} bytes ends in a 4-byte checksum
 * that the stream skips. Positions given to {@link #seek(long)} are physical file offsets.
 */
public class SeekableInputStream extends InputStream {

    /** Bytes per page, checksum included. */
    public static final int PAGE_SIZE = 1024;

    /** Bytes of data per page. */
    public static final int PAGE_DATA = PAGE_SIZE - 4;

    private final FileChannel channel;
    private final Path path;
    private final ByteBuffer page = ByteBuffer.allocate(PAGE_SIZE);
    /**
     * -1 marks that no page is cached. Real page starts are non-negative multiples of PAGE_SIZE,
     * so the first load always reads.
     */
    private long pageStart = -1;
    private long position;

    public SeekableInputStream(FileChannel channel, Path path) {
        this.channel = channel;
        this.path = path;
    }

    /** Moves to a physical offset of the file. */
    public void seek(long physicalOffset) throws IOException {
        if (physicalOffset < 0) {
            throw new IOException("Negative offset in " + path);
        }
        // An offset inside a checksum moves to the next page. For example, 1021 % 1024 = 1021 ≥
        // 1020, so 3 is added, giving 1024.
        if (physicalOffset % PAGE_SIZE >= PAGE_DATA) {
            physicalOffset += PAGE_SIZE - physicalOffset % PAGE_SIZE;
        }
        position = physicalOffset;
    }

    /** The physical offset of the next byte. */
    public long position() {
        return position;
    }

    private boolean loadPage() throws IOException {
        long start = position - position % PAGE_SIZE;
        if (start == pageStart) {
            return true;
        }
        page.clear();
        int read;
        long at = start;
        // Reads until the buffer is full or the channel returns 0 or -1, so a short last page
        // leaves the limit below PAGE_SIZE.
        while (page.hasRemaining() && (read = channel.read(page, at)) > 0) {
            at += read;
        }
        page.flip();
        pageStart = start;
        // False when the file ends at or before position; read then returns -1.
        return page.limit() > position - start;
    }

    @Override
    public int read() throws IOException {
        if (!loadPage()) {
            return -1;
        }
        int value = page.get((int) (position - pageStart)) & 0xFF;
        advance(1);
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int done = 0;
        while (done < length && loadPage()) {
            int inPage = (int) (position - pageStart);
            // Copies up to the checksum or the page's end, whichever comes first. At 1000 in a
            // full page, asking for 100 copies min(100, 1020 - 1000) = 20, and advance then jumps
            // from 1020 to 1024.
            int count = Math.min(length - done, Math.min(PAGE_DATA, page.limit()) - inPage);
            // Zero or less means position sits at the end of a short last page.
            if (count <= 0) {
                break;
            }
            page.get(inPage, buffer, offset + done, count);
            done += count;
            advance(count);
        }
        return done == 0 ? -1 : done;
    }

    private void advance(int count) {
        position += count;
        if (position % PAGE_SIZE >= PAGE_DATA) {
            position += PAGE_SIZE - position % PAGE_SIZE;
        }
    }

    /** Reads exactly the buffer's remaining bytes. */
    public void readFully(ByteBuffer target) throws IOException {
        byte[] bytes = new byte[target.remaining()];
        int done = 0;
        while (done < bytes.length) {
            int read = read(bytes, done, bytes.length - done);
            if (read < 0) {
                throw new IOException("Unexpected end of " + path);
            }
            done += read;
        }
        target.put(bytes);
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
