package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the cache folder marks the settings dialog changed and checks its fields again. */
class CachePathKeyListener extends KeyAdapter {

    private final SettingsDialog2 dialog;

    CachePathKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Keys released while the dialog fills in its own fields are not edits.
        if (dialog.updating) {
            return;
        }
        dialog.dirty = true;
        // Any typing in this field sets requireCache before the fields are checked.
        dialog.requireCache = true;
        dialog.updateState();
    }
}
