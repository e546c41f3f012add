package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a child window hides it; its owner shows it again.
 */
class CloseListener extends WindowAdapter {

    private final ChildWindow window;

    CloseListener(ChildWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // The window is hidden, not disposed, so its owner can show the same window again.
        window.setVisible(false);
    }
}
