package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the import dialog out again when it is resized. */
class ComponentResizeListener extends ComponentAdapter {

    private final ImportDialog dialog;

    ComponentResizeListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Lays the dialog out at once on each resize event instead of waiting for a revalidate.
        dialog.doLayout();
    }
}
