package unnamed;

/** What a write produced: its bytes and its number of entries. */
public class WriteStats {

    public final long size;
    public final long count;

    public WriteStats(long size, long count) {
        this.size = size;
        this.count = count;
    }

    /** What the write produced, in bytes. */
    public long getValue() {
        // This is the byte size, not the entry count.
        return size;
    }
}
