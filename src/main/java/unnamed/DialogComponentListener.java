package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills SettingsDialog's controls from its settings each time the dialog is shown. */
class DialogComponentListener extends ComponentAdapter {

    private final SettingsDialog dialog;

    DialogComponentListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Runs on every show, so the controls show the current settings and not what was left in
        // them last time.
        dialog.loadSettings();
    }
}
