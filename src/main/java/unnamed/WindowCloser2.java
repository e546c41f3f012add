package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a dialog when the user closes its window: the dialog is disposed, as if cancelled. */
public class WindowCloser2 extends WindowAdapter {

    private final Window window;

    public WindowCloser2(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Disposed rather than hidden; no cancel method of the dialog is called.
        window.dispose();
    }
}
