package unnamed;

import java.util.Objects;

/** The name of a display event that listeners subscribe to (see {@link EventBus#subscribe}). */
public final class EventKey {

    private final String name;

    public EventKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // Equal by name alone; two keys with null names are equal.
        return other instanceof EventKey && Objects.equals(name, ((EventKey) other).name);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the same name gives the same hash.
        return Objects.hashCode(name);
    }
}
