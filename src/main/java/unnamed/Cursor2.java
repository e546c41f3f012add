/*
 * Decodes a table's records one at a time into Match objects by reading data packets only as far
 * as needed. Each column keeps a queue of decoded sample batches. A record is built once every
 * queue's head batch has a value left. The iterator reads one record ahead of what it hands out.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the records of a {@link Table} in its binary section: a 32-byte section header, then data packets
 * (type 1: a 6-byte header, the byte length of each column's stream, then the streams); index (0) and empty
 * (2) packets are skipped. Each column's stream is decoded by its {@link SampleDescriptor}.
 */
class Cursor2 {

    private final SeekableInputStream reader;
    private final Table table;
    private final int bufferSize;
    /**
     * One queue per column of decoded batches that have not yet been used up. The head batch
     * supplies that column's next value.
     */
    private final ArrayDeque<LazySamples>[] pending;
    /**
     * The batch most recently decoded for each column, passed to that column's next read call.
     */
    private final LazySamples[] last;
    /**
     * Records returned so far; readRecord stops once this reaches table.endOffset.
     */
    private long produced;

    @SuppressWarnings("unchecked")
    Cursor2(SeekableInputStream reader, Table table, int bufferSize) throws IOException {
        this.reader = reader;
        this.table = table;
        this.bufferSize = bufferSize;
        int columns = table.getColumnCount();
        this.pending = new ArrayDeque[columns];
        this.last = new LazySamples[columns];
        for (int i = 0; i < columns; i++) {
            pending[i] = new ArrayDeque<>();
        }
        // The section header must start with byte 1; its little-endian long at byte 16 is where
        // the first packet starts.
        ByteBuffer header = read(32);
        if (header.get(0) != 1) {
            throw new IOException("No record section at " + table.startOffset);
        }
        reader.seek(header.getLong(16));
    }

    private ByteBuffer read(int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        reader.readFully(buffer);
        buffer.flip();
        return buffer;
    }

    /** Reads packets until every column has a value ready; false at the section's end. */
    private boolean fill() throws IOException {
        while (true) {
            boolean ready = true;
            for (ArrayDeque<LazySamples> queue : pending) {
                // Used-up batches are dropped first, so a non-empty queue always has a value at
                // its head.
                while (!queue.isEmpty() && !queue.peek().hasNext()) {
                    queue.poll();
                }
                ready &= !queue.isEmpty();
            }
            if (ready) {
                return true;
            }
            ByteBuffer head = read(4);
            int type = head.get(0);
            // The length is unsigned and includes the 4 bytes just read. For example, bytes 2 and
            // 3 of FF 00 give 255 + 1 = 256 bytes, so 252 remain.
            int length = (head.getShort(2) & 0xFFFF) + 1;
            if (type != 1) {
                // Any packet type other than 0, 1 or 2 ends the section.
                if (type != 0 && type != 2) {
                    return false;
                }
                read(length - 4);
                continue;
            }
            ByteBuffer body = read(length - 4);
            int streams = body.getShort() & 0xFFFF;
            int[] sizes = new int[streams];
            for (int i = 0; i < streams; i++) {
                sizes[i] = body.getShort() & 0xFFFF;
            }
            // Streams beyond the table's column count are ignored; the rest of the body is
            // discarded with it.
            for (int i = 0; i < streams && i < pending.length; i++) {
                byte[] bytes = new byte[sizes[i]];
                body.get(bytes);
                ByteBuffer stream = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                LazySamples samples = table.columns[i].read(stream, last[i]);
                // A null result adds nothing, and the column keeps its earlier batch as last.
                if (samples != null) {
                    last[i] = samples;
                    pending[i].add(samples);
                }
            }
        }
    }

    private Match readRecord(int index) throws IOException {
        if (produced >= table.endOffset || !fill()) {
            return null;
        }
        Match match = new Match(table, index);
        for (int i = 0; i < pending.length; i++) {
            // fill has just made sure each head batch has a value, so next() here takes one value
            // per column.
            match.values[i] = pending[i].peek().next();
        }
        produced++;
        return match;
    }

    /** The records from the given index on. */
    Iterator<Match> iteratorFrom(int start) throws IOException {
        // Records before start are read and thrown away, and they still count toward produced and
        // its endOffset limit.
        for (int i = 0; i < start; i++) {
            if (readRecord(i) == null) {
                break;
            }
        }
        return new Iterator<>() {
            private int index = start;
            // The first record is read when the iterator is created, so hasNext only checks for
            // null.
            private Match next = readRecord(index);

            @Override
            public boolean hasNext() {
                // Once the records run out, the reader is closed, and it is closed again on each
                // later call.
                if (next == null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.logger.debug(Log.describe(e));
                    }
                }
                return next != null;
            }

            @Override
            public Match next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                Match current = next;
                try {
                    // Reads ahead before returning the current record; a read failure comes out as
                    // an UncheckedIOException.
                    next = readRecord(++index);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return current;
            }
        };
    }
}
