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
    MOUSE_CLICK
}
