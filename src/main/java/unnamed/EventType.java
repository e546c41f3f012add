package unnamed;

/** The kinds of events that an {@link EventNode} fires to its listeners. */
public enum EventType {
    /** Matches every event type when used as a filter. */
    ANYTHING,
    /** A tool started editing the node. */
    EDITION_START,
    /** A tool stopped editing the node. */
    EDITION_END,
    /** A pointer click in a view. */
    MOUSE_CLICK,
    /** A pointer button pressed over an overlay panel of a view. */
    EVT_TYPE_MOUSE_PRESSED,
    /** A pointer button released over an overlay panel of a view. */
    EVT_TYPE_MOUSE_RELEASED;

    /** The type's bit in a mask of event types. */
    public int mask() {
        // One bit per constant, by ordinal: ANYTHING is 1, MOUSE_CLICK is 8. Reordering the
        // constants changes every mask, and an int shift uses only five bits, so a 33rd constant
        // would reuse bit 0.
        return 1 << ordinal();
    }

    /** The mask of this type and the others. */
    public int or(EventType[] others) {
        // Starts from this type's bit, so an empty array gives that bit alone; repeated types
        // change nothing.
        int mask = mask();
        for (EventType other : others) {
            mask |= other.mask();
        }
        return mask;
    }
}
