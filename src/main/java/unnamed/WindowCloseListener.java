package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a path picker when its window is closed. */
class WindowCloseListener extends WindowAdapter {

    private final PathPickerDialog dialog;

    private final ImportDialog importDialog;

    WindowCloseListener(PathPickerDialog dialog) {
        this.dialog = dialog;
        // Exactly one of the two dialogs is set.
        this.importDialog = null;
    }

    /** Ends the import when the import dialog is closed. */
    WindowCloseListener(ImportDialog dialog) {
        this.dialog = null;
        this.importDialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (importDialog != null) {
            // Closing the import dialog commits the import rather than cancelling it.
            importDialog.commit();
        } else {
            dialog.cancel();
        }
    }
}
