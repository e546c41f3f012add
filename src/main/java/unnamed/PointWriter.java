package unnamed;

import java.nio.ByteBuffer;

/** Writes one point into a record buffer of a point cache. */
public interface PointWriter {

    /**
     * Writes at the buffer's position and advances it by one record.
     */
    void write(Item3 point, ByteBuffer out);
}
