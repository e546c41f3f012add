package unnamed;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.prefs.Preferences;

/**
 * Keeps a child window's bounds in the user's preferences, under the window's title, as the user moves or
 * resizes it.
 */
class BoundsSyncListener extends ComponentAdapter {

    private final ChildWindow window;
    private final PanelContext context;

    BoundsSyncListener(ChildWindow window, PanelContext context) {
        this.window = window;
        this.context = context;
    }

    @Override
    public void componentMoved(ComponentEvent event) {
        store();
    }

    @Override
    public void componentResized(ComponentEvent event) {
        store();
    }

    private void store() {
        // Nothing is stored without a context, or without a title to key the entry by.
        if (context == null || window.getTitle() == null) {
            return;
        }
        Rectangle bounds = window.getBounds();
        Preferences node = AppContext.getPreferences().node("windows");
        // Stored as "x,y,width,height", for example 10,20,800,600. Each move or resize overwrites
        // the same key.
        node.put(window.getTitle(), bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
    }
}
