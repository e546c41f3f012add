package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Routes the keys to the calendar view while it has the focus (the Ctrl key that its mouse wheel zooms with).
 */
public class FocusHandler5 implements FocusListener {

    private final CalendarPanel panel;

    public FocusHandler5(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Registered only while focused, so keys reach only the focused calendar.
        EventBus.getInstance().register(panel);
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Must pair with the registration on focus gain.
        EventBus.getInstance().unregister(panel);
    }
}
