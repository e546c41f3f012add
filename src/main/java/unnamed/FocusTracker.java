package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Makes the child window that gets the focus the active one.
 */
class FocusTracker extends WindowAdapter {

    private final ChildWindow window;

    FocusTracker(ChildWindow window) {
        this.window = window;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        // The active window is recorded by its title.
        PanelContext.setActiveName(window.getTitle());
    }
}
