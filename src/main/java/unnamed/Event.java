package unnamed;

/**
 * A unit of work or notification that can be switched on and off; the event actions
 * (EnableEventsAction, DisableEventsAction, ToggleEventsAction) act on the events of an EventGroup.
 */
public class Event {

    /** Shared flag table; when set, the event actions take the first event without checking. */
    private static String[] flags;

    private boolean enabled = true;

    public Event() {
    }

    /** Type of an event that an {@link EventNode} dispatches. */
    private EventType type;

    /** The node that dispatches the event. */
    private EventNode node;

    /** Data that goes with the event, or null. */
    private CountedMap data;

    /** Whether the event still goes on to the next listener. */
    private boolean propagating = true;

    /** An event of a type, fired by a node. */
    public Event(EventType type, EventNode node) {
        this(type, node, null);
    }

    /** An event of a type with its data, fired by a node. */
    public Event(EventType type, EventNode node, CountedMap data) {
        this.type = type;
        this.node = node;
        this.data = data;
    }

    /** Sets the node that dispatches this event. */
    public void a(EventNode source) {
        this.node = source;
    }

    /** Whether the event still goes on to the next listener. */
    public boolean a() {
        return propagating;
    }

    /** The event's type. */
    public EventType b() {
        return type;
    }

    /** Starts the event's propagation (done when it is dispatched). */
    public void e() {
        propagating = true;
    }

    /** Stops the event's propagation: no later listener receives it. */
    public void stopPropagation() {
        propagating = false;
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] value) {
        flags = value;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void toggle() {
        enabled = !enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
