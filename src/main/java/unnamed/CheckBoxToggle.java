package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Shows a booking window's time panel (its start and end pickers) in the options panel while the booking's
 * check box is ticked, and takes it out when the box is cleared.
 */
public class CheckBoxToggle implements ActionListener {

    private final BookingFrame frame;
    private final JPanel timePanel;

    public CheckBoxToggle(BookingFrame frame, JPanel timePanel) {
        this.frame = frame;
        this.timePanel = timePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An event that does not come from a button always shows the panel.
        boolean show = !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
        // The parent checks keep the panel from being added twice or removed when it is absent.
        if (show && timePanel.getParent() == null) {
            frame.optionsPanel.add(timePanel, "newline, span, growx");
        } else if (!show && timePanel.getParent() != null) {
            timePanel.getParent().remove(timePanel);
        }
        // Revalidate lays the panel out again; repaint clears where a removed panel was drawn.
        frame.optionsPanel.revalidate();
        frame.optionsPanel.repaint();
    }
}
