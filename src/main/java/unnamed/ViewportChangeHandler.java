package unnamed;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the calendar view told of the part of it that its scroll pane shows, which its header and guide
 * lines stay in.
 */
public class ViewportChangeHandler implements ChangeListener {

    private final CalendarPanel panel;

    public ViewportChangeHandler(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only a viewport's changes give a view rectangle; changes from any other source are
        // ignored.
        if (e.getSource() instanceof JViewport) {
            panel.viewRect = ((JViewport) e.getSource()).getViewRect();
            // The rectangle is stored before the repaint, so the header and guide lines are drawn
            // in the newly visible part.
            panel.repaint();
        }
    }
}
