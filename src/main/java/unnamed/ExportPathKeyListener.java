package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the export folder marks the settings dialog changed and checks its fields again. */
class ExportPathKeyListener extends KeyAdapter {

    private final SettingsDialog2 dialog;

    ExportPathKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Key events that arrive while the dialog fills its own fields do not count as edits.
        if (dialog.updating) {
            return;
        }
        dialog.dirty = true;
        dialog.requireExport = true;
        // Runs on key release, when the field already holds the typed text.
        dialog.updateState();
    }
}
