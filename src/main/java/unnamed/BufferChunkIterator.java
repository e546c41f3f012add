/*
 * Steps through fixed-stride records in a ByteBuffer, copying chunkSize bytes per step into a
 * reused array and unpacking them into one shared item, so every call to next returns the same
 * instance and callers must copy any result they keep.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.NoSuchElementException;

class BufferChunkIterator implements Iterator<Item3> {

    private final ByteBuffer bb;
    private final byte[] chunk;
    private final int chunkSize;
    private final PackedItem item;
    private final int count;
    private final int recordSize;

    private static final String exhaustedMessage;

    static {
        // XOR-decodes the stored message
        char[] chars = "".toCharArray();
        int[] mask = {117, 85, 73, 122, 4, 111, 89};
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (69 ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        exhaustedMessage = new String(chars).intern();
    }

    BufferChunkIterator(ByteBuffer b, byte[] chunk, int chunkSize, PackedItem item, int count, int recordSize) {
        bb = b;
        this.chunk = chunk;
        this.chunkSize = chunkSize;
        this.item = item;
        this.count = count;
        this.recordSize = recordSize;
    }

    @Override
    public PackedItem next() {
        if (!hasNext()) throw new NoSuchElementException(exhaustedMessage);
        bb.get(chunk, 0, chunkSize);
        PackedItem.unpack(chunk, 0, item);
        // skip the remaining records of this stride
        if (count > 1) bb.position(bb.position() + (count - 1) * chunkSize);
        return item;
    }

    @Override
    public boolean hasNext() {
        // A record counts only if a whole recordSize remains from the current position; a shorter
        // tail is never read.
        return bb.position() + recordSize <= bb.limit();
    }
}
