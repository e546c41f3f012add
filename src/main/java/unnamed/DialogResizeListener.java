package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * Centres a dialog over its owner each time it is shown.
 */
class DialogResizeListener extends ComponentAdapter {

    private final JDialog dialog;

    DialogResizeListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        // With no owner, setLocationRelativeTo(null) centres the dialog on the screen.
        dialog.setLocationRelativeTo(dialog.getOwner());
    }
}
