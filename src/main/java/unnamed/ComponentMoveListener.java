package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Puts the typing focus into an input dialog's text field whenever the dialog is shown or moved.
 */
public class ComponentMoveListener extends ComponentAdapter {

    private final InputDialog dialog;

    public ComponentMoveListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        dialog.textField.requestFocusInWindow();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        // Focus is asked for again after every move, not only when the dialog first shows.
        dialog.textField.requestFocusInWindow();
    }
}
