package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the flag file name marks the settings dialog changed and checks its fields again. */
class FlagFieldKeyListener extends KeyAdapter {

    private final SettingsDialog2 dialog;

    FlagFieldKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Changes made while the dialog is updating neither mark it changed nor check its fields.
        if (dialog.updating) {
            return;
        }
        dialog.dirty = true;
        dialog.updateState();
    }
}
