package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A control of the view settings' general tab: each change is written into the shown dataset's settings. */
public class SettingsSyncListener implements ChangeListener {

    protected final ViewSettingsDialog dialog;

    public SettingsSyncListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Runs at every state change of the control; there is no separate apply step.
        dialog.syncToModel();
    }
}
