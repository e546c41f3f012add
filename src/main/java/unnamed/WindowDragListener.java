/*
 * Moves an AboutWindow while the mouse drags it, placing its top-left at the pointer's screen
 * position minus AboutWindow.dragOrigin, e.g. pointer (300,200) with origin (10,5) gives
 * (290,195).
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class WindowDragListener implements MouseMotionListener {
    final AboutWindow window;

    WindowDragListener(AboutWindow w) {
        window = w;
    }
    @Override
    public void mouseMoved(MouseEvent e) {}
    @Override
    public void mouseDragged(MouseEvent e) {
        Point currCoords = e.getLocationOnScreen();
        window.setLocation(currCoords.x - AboutWindow.dragOrigin.x,
                           currCoords.y - AboutWindow.dragOrigin.y);
    }
}
