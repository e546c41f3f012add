package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides an input dialog that the user closes, which takes it out of the key routing as Cancel does.
 */
public class WindowCloseListener2 extends WindowAdapter {

    private final InputDialog dialog;

    public WindowCloseListener2(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Only hidden, not disposed, so the dialog can be shown again.
        dialog.setVisible(false);
    }
}
