package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Routes the keys to a window while it has the focus: registers it with the {@link EventBus} when it gains
 * the focus and takes it out again when it loses it.
 */
public class WindowFocusHandler implements WindowFocusListener {

    private final Window window;

    public WindowFocusHandler(Window window) {
        this.window = window;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // The window is registered again on every focus gain.
        EventBus.getInstance().register(window);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // Focus passing to another window, its own dialogs included, takes this window out of the
        // key routing.
        EventBus.getInstance().unregister(window);
    }
}
