package unnamed;

import java.nio.ByteBuffer;

/**
 * The record layout of the points in a point cache: x, y, z as floats, then the point's id and group as
 * ints (20 bytes a point), and the file the cache's data goes to.
 */
public class PointLayout implements PointWriter {

    /** The files of a point cache. */
    public enum FileType {
        POINTS("points.dat");

        private final String fileName;

        FileType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /** Plain point records, one a unit, into the points data file. */
    public static final PointLayout DEFAULT = new PointLayout(1, FileType.POINTS);

    /**
     * Three 4-byte floats and two 4-byte ints: 3*4 + 2*4 = 20 bytes. The offsets in write and read
     * must add up to this.
     */
    private static final int POINT_SIZE = 20;

    private final int unitCount;
    private final FileType fileType;

    /**
     * Neither value is checked. DEFAULT uses one record per unit and the POINTS file.
     */
    public PointLayout(int unitCount, FileType fileType) {
        this.unitCount = unitCount;
        this.fileType = fileType;
    }

    /** Bytes of one point record. */
    public int getPointSize() {
        return POINT_SIZE;
    }

    /** Point records read as one unit. */
    public int unitCount() {
        return unitCount;
    }

    public FileType getFileType() {
        return fileType;
    }

    /** Writes {@code point} at the buffer's position and advances it. */
    @Override
    public void write(Item3 point, ByteBuffer out) {
        // Relative puts advance the position by 20 bytes. Fewer than 20 bytes remaining throws
        // BufferOverflowException. The buffer's own byte order applies.
        out.putFloat(point.getX()).putFloat(point.getY()).putFloat(point.getZ())
                .putInt(point.getId()).putInt(point.getGroup());
    }

    /** Writes {@code point} at byte {@code offset} of the buffer, leaving its position. */
    public void write(Item3 point, ByteBuffer out, int offset) {
        // Absolute puts at offset to offset+16, so records can be written in any order. For
        // example, record 3 starts at offset 60 and its group sits at 76. offset+20 beyond the
        // limit throws IndexOutOfBoundsException.
        out.putFloat(offset, point.getX()).putFloat(offset + 4, point.getY()).putFloat(offset + 8, point.getZ())
                .putInt(offset + 12, point.getId()).putInt(offset + 16, point.getGroup());
    }

    /** Reads the point at byte {@code offset} of the buffer. */
    public Item3 read(ByteBuffer in, int offset) {
        // Reads the fields in the order write puts them. A buffer with another byte order yields
        // other values.
        return new Point(in.getFloat(offset), in.getFloat(offset + 4), in.getFloat(offset + 8),
                in.getInt(offset + 12), in.getInt(offset + 16));
    }

    /** A point as read from a record or a source file. */
    public static final class Point implements Item3 {
        private final float x, y, z;
        private final int id, group;

        public Point(float x, float y, float z, int id, int group) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.id = id;
            this.group = group;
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
}
