package unnamed;

/**
 * A span of time in milliseconds since the epoch, from its start to its end.
 */
public class TimeSpan {

    private final long start;
    private final long end;

    /**
     * Both ends are fixed here and never change afterwards.
     */
    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
