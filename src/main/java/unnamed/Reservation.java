package unnamed;

import geometry.Matrix42;

/**
 * A reservation of a resource (held as its pose) for a span of time, listed with a task. Its times are
 * milliseconds since the epoch; the span is kept in order, start first.
 */
public class Reservation {

    private final String id;
    private final String title;
    private final Matrix42 resource;
    private final long createdTime;
    private final boolean status;
    private final long start;
    private final long end;

    public Reservation(String id, String title, Matrix42 resource, long createdTime, boolean status, long start,
            long end) {
        this.id = id;
        this.title = title;
        this.resource = resource;
        this.createdTime = createdTime;
        this.status = status;
        // Start and end are swapped when given in reverse, so getStart() is never after getEnd().
        // For example, 500 and 200 become start 200 and end 500.
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Matrix42 getResource() {
        return resource;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /** Whether the reservation is in force. */
    public boolean getStatus() {
        return status;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
