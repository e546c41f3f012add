package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of events that the event actions enable, disable or toggle together. */
public class EventGroup {

    private final List<Event> events = new ArrayList<>();

    public EventGroup(List<? extends Event> events) {
        // Copies the given list, so later changes to the caller's list do not reach the group.
        this.events.addAll(events);
    }

    public List<Event> getEvents() {
        // The group's own list: changes made through it change the group.
        return events;
    }
}
