package unnamed;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

/**
 * Shows a reservation window's time panel (its start and end pickers) in the options panel, in the form
 * row that the counter points at, while the reservation's check box is ticked.
 */
public class ToggleListener3 extends CheckBoxToggle {

    private final BookingFrame frame;
    private final JPanel timePanel;
    private final AtomicInteger row;

    public ToggleListener3(BookingFrame frame, JPanel timePanel, AtomicInteger row) {
        super(frame, timePanel);
        this.frame = frame;
        this.timePanel = timePanel;
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel is added only once, while it has no parent and the box is ticked. It goes one
        // row below the counter's row, so a counter at 3 gives "cell 0 4", spanning the form.
        if (timePanel.getParent() == null && frame.enabledBox.isSelected()) {
            frame.optionsPanel.add(timePanel, "cell 0 " + (row.get() + 1) + ", span, growx");
        }
        // The base toggle runs after the panel is in place.
        super.actionPerformed(e);
    }
}
