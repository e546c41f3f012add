package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Closes a popup window once the mouse has left it.
 */
public class MouseExitListener extends MouseAdapter {

    private final Window window;

    public MouseExitListener(Window window) {
        this.window = window;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // The window is closed only while it is shown and ColorChooserDialog finds the pointer
        // outside it. Exits onto the window's own children therefore leave it open.
        if (window.isShowing() && !ColorChooserDialog.isMouseOver(window)) {
            window.dispose();
        }
    }
}
