package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a path picker when its window is closed. */
class WindowCloseListener extends WindowAdapter {

    private final PathPickerDialog dialog;

    WindowCloseListener(PathPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
