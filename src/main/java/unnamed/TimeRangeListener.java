package unnamed;

/**
 * A view that shows a selected time range: it is given the range and told when it or its listeners change.
 */
public interface TimeRangeListener {

    /** Shows the range from starting to ending (milliseconds since the epoch); true when it was taken over. */
    boolean setRange(long starting, long ending);

    /** Clears the shown range. */
    boolean resetRange();

    /**
     * Both callbacks do nothing unless a view overrides them, so views that need neither notice
     * may leave them out.
     */
    default void onRangeListenerAdded(TimeRangeListener listener) {
    }

    default void onRangeChanged(TimeSpan startRange, TimeSpan endRange) {
    }
}
