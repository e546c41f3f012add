package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a context menu where the platform's popup click happens on a component. */
class PopupMenuMouseListener extends MouseAdapter {

    private final JPopupMenu menu;

    PopupMenuMouseListener(JPopupMenu menu) {
        this.menu = menu;
    }

    /**
     * Checked on both press and release because the popup trigger comes on press on some platforms
     * and on release on others.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showIfPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showIfPopup(e);
    }

    private void showIfPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Shown at the click, in the component's coordinates.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
