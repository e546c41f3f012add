package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Remembers where the start-up window was grabbed, so that {@link WindowDragListener} can move it. */
class WindowClickListener extends MouseAdapter {
    final AboutWindow window;

    WindowClickListener(AboutWindow w) {
        window = w;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Stored in a static field shared by all AboutWindow instances, in the coordinates of the
        // pressed component.
        AboutWindow.dragOrigin = e.getPoint();
    }
}
