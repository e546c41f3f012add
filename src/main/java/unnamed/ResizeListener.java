package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the item details (DetailsPanel) out again when their panel changes size. */
public class ResizeListener extends ComponentAdapter {

    private final DetailsPanel panel;

    public ResizeListener(DetailsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // revalidate queues a new layout, and repaint draws the panel again at its new size.
        panel.revalidate();
        panel.repaint();
    }
}
