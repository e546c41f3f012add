package unnamed;

/** Marks a view that the session hands its change notices to ({@link EventBus#fireChanged()}). */
public interface ListenerMarker extends Refreshable {
}
