package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a window when its OK button is pressed.
 */
class OkListener implements ActionListener {

    private final Window window;

    OkListener(Window window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Disposes the window, releasing its native resources rather than only hiding it.
        window.dispose();
    }
}
