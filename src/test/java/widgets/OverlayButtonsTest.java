/*
 * Exercises Nullable2, which places 10-pixel buttons side by side after a PADDING margin and
 * routes mouse events to the button under the pointer. A button's action runs only when both the
 * press and the release land on it. A disabled nested panel takes no width and gets no events, so
 * the button after it moves into the first slot.
 */
package widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.EventType;

/** The overlay panel of a viewer's navigation buttons: a button runs when pressed and released on it. */
class OverlayButtonsTest {

    private static VersionLevel button(List<String> runs, String name) {
        IconImage icon = new IconImage(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB));
        // One blank 10 by 10 icon serves for both icons, and the button is set up for mouse press
        // and release events.
        VersionLevel button = new VersionLevel(icon, icon, Color.DARK_GRAY, null,
                EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> runs.add(name));
        return button;
    }

    @Test
    void buttonUnderPointerRunsOnlyWhenReleasedOnIt() {
        List<String> runs = new ArrayList<>();
        Nullable2 panel = new Nullable2(null) {
            private static final long serialVersionUID = 1L;
        };
        panel.add(button(runs, "first"));
        panel.add(button(runs, "second"));
        // With 10-pixel buttons and no gap, PADDING+15 falls inside the second button and
        // PADDING+5 inside the row.
        int y = Nullable2.PADDING + 5;
        int onSecond = Nullable2.PADDING + 15;

        panel.handle(EventType.EVT_TYPE_MOUSE_PRESSED, onSecond, y);
        panel.handle(EventType.EVT_TYPE_MOUSE_RELEASED, onSecond, y);
        assertEquals(List.of("second"), runs);

        // Pressed on the first button but released on the second: neither runs, so the list stays
        // as it was.
        panel.handle(EventType.EVT_TYPE_MOUSE_PRESSED, Nullable2.PADDING + 5, y);
        panel.handle(EventType.EVT_TYPE_MOUSE_RELEASED, onSecond, y);
        assertEquals(List.of("second"), runs);
    }

    @Test
    void hiddenNestedPanelTakesNoRoomNorEvents() {
        List<String> runs = new ArrayList<>();
        Nullable2 nested = new Nullable2(null) {
            private static final long serialVersionUID = 1L;
        };
        nested.add(button(runs, "nested"));
        nested.setEnabled(false);
        Nullable2 panel = new Nullable2(null) {
            private static final long serialVersionUID = 1L;
        };
        panel.add((Item) nested);
        panel.add(button(runs, "after"));
        // Only the visible button's 10 pixels count, with PADDING on both sides.
        assertEquals(2 * Nullable2.PADDING + 10, panel.getPreferredWidth());

        // PADDING+5 lands on after, since the disabled panel before it takes no room.
        int x = Nullable2.PADDING + 5;
        panel.handle(EventType.EVT_TYPE_MOUSE_PRESSED, x, Nullable2.PADDING + 5);
        panel.handle(EventType.EVT_TYPE_MOUSE_RELEASED, x, Nullable2.PADDING + 5);
        assertEquals(List.of("after"), runs);
    }
}
