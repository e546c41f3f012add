package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The zoom minimum slider (metres): keeps the maximum at or above it. */
public class MetreMinSliderListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    public MetreMinSliderListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int min = dialog.metreMinSlider.getValue();
        // The maximum slider may be absent while the dialog is being built; raising it keeps
        // minimum ≤ maximum. Unlike the maximum listener, this one applies no width itself.
        if (dialog.metreMaxSlider != null && dialog.metreMaxSlider.getValue() < min) {
            dialog.metreMaxSlider.setValue(min);
        }
    }
}
