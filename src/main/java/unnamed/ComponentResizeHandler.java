package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the calendar view's columns out anew for its new width when it is resized.
 */
public class ComponentResizeHandler extends ComponentAdapter {

    private final CalendarPanel panel;

    public ComponentResizeHandler(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // The labels are recomputed before the repaint, so it draws them for the new width.
        panel.updateScaleLabels();
        panel.repaint();
    }
}
