package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings dialog's window asks whether to keep the changes (SettingsDialog2.handleClose). */
class SettingsWindowListener extends WindowAdapter {

    private final SettingsDialog2 dialog;

    SettingsWindowListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The close is routed through handleClose, which asks whether to keep the changes.
        dialog.handleClose();
    }
}
