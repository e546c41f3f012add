package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Something that shows controls in a window (a panel or dialog of the settings) and so gives the parent for
 * the dialogs that its controls open.
 */
public interface ComponentHost {

    /** The window that dialogs opened from the host belong to: the host's window, or the program's frame. */
    static Component getDialogParent(ComponentHost host) {
        if (host instanceof Component) {
            Component window = SwingUtilities.getWindowAncestor((Component) host);
            // A component not yet in a window is its own parent; anything that is not a component
            // gets the shared root frame.
            return window != null ? window : (Component) host;
        }
        return JOptionPane.getRootFrame();
    }
}
