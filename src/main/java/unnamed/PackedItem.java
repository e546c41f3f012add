package unnamed;

import java.nio.ByteBuffer;

/**
 * A point item read from a packed record of {@link #SIZE} bytes: x, y and z as floats, then the id and the
 * group as ints, big-endian (the layout that point buffers are written in).
 */
public class PackedItem implements Item3 {

    /** Bytes of one packed record. */
    public static final int SIZE = 20;

    float x;
    float y;
    float z;
    int id;
    int group;

    /** Reads the record at the offset of the bytes into the item, and returns it. */
    public static PackedItem unpack(byte[] bytes, int offset, PackedItem item) {
        // The given item is filled and returned, so one instance can serve many records. The bytes
        // must hold SIZE bytes from offset, or wrap throws; a wrapped buffer reads big-endian by
        // default, as the layout needs.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, SIZE);
        item.x = buffer.getFloat();
        item.y = buffer.getFloat();
        item.z = buffer.getFloat();
        item.id = buffer.getInt();
        item.group = buffer.getInt();
        return item;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getZ() {
        return z;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getGroup() {
        return group;
    }
}
