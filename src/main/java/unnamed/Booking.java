package unnamed;

/**
 * A booking that blocks a task's resource for a span of time (one of the task's "blockers"). Its times are
 * milliseconds since the epoch; the span is kept in order, start first.
 */
public class Booking {

    private final String id;
    private final String title;
    private final long createdTime;
    private final boolean enabled;
    private final long startTime;
    private final long endTime;

    public Booking(String id, String title, long createdTime, boolean enabled, long startTime, long endTime) {
        this.id = id;
        this.title = title;
        this.createdTime = createdTime;
        this.enabled = enabled;
        // Swapped ends are put in order: (500, 100) is stored as start 100 and end 500.
        this.startTime = Math.min(startTime, endTime);
        this.endTime = Math.max(startTime, endTime);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Whether this booking is in force and blocks the given time (its start and end included). */
    public boolean covers(long time) {
        // A disabled booking covers no time. Both ends count, so a span with start equal to end
        // covers exactly that one instant.
        return enabled && time >= startTime && time <= endTime;
    }
}
