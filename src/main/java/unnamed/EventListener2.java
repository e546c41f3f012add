package unnamed;

/** A listener of the events that an {@link EventNode} dispatches. */
@FunctionalInterface
public interface EventListener2 {

    /** Receives one dispatched event. */
    void a(Event event);
}
