/*
 * Checks an EventNode's listener dispatch. Listeners for the fired type, ANYTHING listeners and
 * unfiltered listeners run in registration order. A listener that calls stopPropagation keeps the
 * later ones from running. The test also checks that clearListeners removes every kind of listener
 * and that supports answers from getModes alone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventNodeTest {

    /** A node that supports moving only, as an editable element of the views does. */
    private static EventNode node() {
        return new EventNode() {
            @Override
            public Settings4[] getModes() {
                return new Settings4[] {Settings4.TRANSLATE};
            }

            @Override
            public void notifyEdit(Settings4 mode, CountedMap data) {
            }
        };
    }

    @Test
    void dispatchesToMatchingListenersUntilPropagationStops() {
        EventNode node = node();
        List<String> calls = new ArrayList<>();
        node.onEvent(EventType.EDITION_START, () -> calls.add("start"));
        node.onEvent(EventType.ANYTHING, () -> calls.add("any"));
        // Registered after the ANYTHING listener, so for EDITION_END "any" runs first and this
        // listener then stops the unfiltered "after" listener.
        node.addFilteredListener(EventType.EDITION_END, event -> {
            calls.add("end");
            event.stopPropagation();
        });
        node.addListener(event -> calls.add("after"));

        node.fire(EventType.EDITION_START);
        // For EDITION_START the filtered EDITION_END listener is skipped and the rest run in
        // registration order.
        assertEquals(List.of("start", "any", "after"), calls);

        calls.clear();
        CountedMap data = new CountedMap();
        node.fireWithData(EventType.EDITION_END, data);
        assertEquals(List.of("any", "end"), calls);

        calls.clear();
        node.clearListeners();
        node.fire(EventType.EDITION_START);
        assertTrue(calls.isEmpty());
    }

    @Test
    void supportsOnlyItsModes() {
        EventNode node = node();
        assertTrue(node.supports(Settings4.TRANSLATE, null));
        assertFalse(node.supports(Settings4.ROTATE, null));
    }
}
