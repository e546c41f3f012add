package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Counts a patch dialog's patches again once its strength slider comes to rest. */
class StrengthListener implements ChangeListener {

    private final PatchDialog dialog;

    StrengthListener(PatchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Counts only when the drag has ended, so it runs once per release rather than on every
        // move.
        if (!((JSlider) e.getSource()).getValueIsAdjusting()) {
            dialog.refreshPatchCount();
        }
    }
}
