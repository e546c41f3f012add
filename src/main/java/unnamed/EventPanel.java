package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The panel of an event group: buttons that enable, disable or toggle all of its events. */
public class EventPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final EventGroup group;

    public EventPanel(EventGroup group) {
        this.group = group;
        // All three actions get this panel and the same group, so each button acts on this group's
        // events.
        add(new JButton(new EnableEventsAction(this, "Enable all", group)));
        add(new JButton(new DisableEventsAction(this, "Disable all", group)));
        add(new JButton(new ToggleEventsAction(this, "Toggle all", group)));
    }

    public EventGroup getGroup() {
        return group;
    }
}
