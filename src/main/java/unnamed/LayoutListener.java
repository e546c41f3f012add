/*
 * Makes a component lay itself out again and repaint each time it is resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Lays a component out anew whenever it is resized.
 */
public class LayoutListener extends ComponentAdapter {

    private final JComponent component;

    public LayoutListener(JComponent component) {
        this.component = component;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Revalidate queues the new layout and repaint redraws the result.
        component.revalidate();
        component.repaint();
    }
}
