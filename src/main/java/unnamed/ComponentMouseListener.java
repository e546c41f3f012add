/*
 * Opens a fixed popup menu at the mouse position when a press or release is the platform's popup
 * trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a component's context menu on the popup trigger. */
public class ComponentMouseListener extends MouseAdapter {

    private final JPopupMenu menu;

    public ComponentMouseListener(JPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because platforms differ in which of the two is the
        // popup trigger.
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // The coordinates are relative to the component that got the event.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
