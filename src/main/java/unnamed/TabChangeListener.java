package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Marks the selected tab of the settings dialog by its icon. */
class TabChangeListener implements ChangeListener {

    private final SettingsDialog2 dialog;

    TabChangeListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // This runs on every change of the selected tab, so the icons follow the selection.
        dialog.updateTabIcons();
    }
}
