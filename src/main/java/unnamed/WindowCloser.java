/*
 * Disposes the closing window itself, then logs at debug level the launcher's simple class name
 * once the window has closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a launcher's window when the user closes it.
 */
class WindowCloser extends WindowAdapter {

    private final Runnable launcher;

    WindowCloser(Runnable launcher) {
        this.launcher = launcher;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Disposing here is what leads to windowClosed below.
        event.getWindow().dispose();
    }

    @Override
    public void windowClosed(WindowEvent event) {
        Log.logger.debug("{} closed", launcher.getClass().getSimpleName());
    }
}
