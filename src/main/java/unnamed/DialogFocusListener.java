package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Gives the focus to a dialog's default button when the dialog gets the focus.
 */
class DialogFocusListener extends WindowAdapter {

    private final JDialog dialog;

    DialogFocusListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        // A dialog without a default button leaves the focus where the window put it.
        JButton button = dialog.getRootPane().getDefaultButton();
        if (button != null) {
            // This moves the focus only within this window; it does not take the focus from other
            // windows.
            button.requestFocusInWindow();
        }
    }
}
