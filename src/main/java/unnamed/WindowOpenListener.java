package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Checks the import path again when the import dialog opens. */
class WindowOpenListener extends WindowAdapter {

    private final ImportDialog dialog;

    WindowOpenListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        // windowOpened fires only the first time the dialog becomes visible, so showing it again
        // later does not check the path again.
        dialog.checkPath();
    }
}
