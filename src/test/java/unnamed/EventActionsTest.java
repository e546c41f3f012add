/*
 * Runs the three group actions on a two-event group and checks each event's enabled state. Disable
 * then enable set every event alike, and toggle flips each event on its own. With the static event
 * flags set to an empty array, each action runs on an empty group without throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class EventActionsTest {

    private final Event first = new Event();
    private final Event second = new Event();
    private final EventGroup group = new EventGroup(List.of(first, second));
    private final EventPanel panel = new EventPanel(group);

    @Test
    void disableThenEnableActOnEveryEventOfTheGroup() {
        new DisableEventsAction(panel, "disable", group).actionPerformed(null);
        assertFalse(first.isEnabled());
        assertFalse(second.isEnabled());

        new EnableEventsAction(panel, "enable", group).actionPerformed(null);
        assertTrue(first.isEnabled());
        assertTrue(second.isEnabled());
    }

    @Test
    void toggleFlipsEachEventOnItsOwn() {
        // Starting from one enabled and one disabled event shows that toggle flips each one rather
        // than setting the whole group to one state.
        second.disable();
        new ToggleEventsAction(panel, "toggle", group).actionPerformed(null);
        assertFalse(first.isEnabled());
        assertTrue(second.isEnabled());
    }

    @Test
    void withFlagsSetAnEmptyGroupIsLeftAlone() {
        Event.setFlags(new String[0]);
        try {
            EventGroup empty = new EventGroup(List.of());
            new ToggleEventsAction(panel, "toggle", empty).actionPerformed(null);
            new EnableEventsAction(panel, "enable", empty).actionPerformed(null);
            new DisableEventsAction(panel, "disable", empty).actionPerformed(null);
        } finally {
            // The flags are set through a static method, so they are reset to null here for the
            // other tests.
            Event.setFlags(null);
        }
    }
}
