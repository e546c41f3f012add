package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The zoom maximum slider (metres): keeps the minimum at or below it and sets the views' width to it. */
public class MetreMaxSliderListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    public MetreMaxSliderListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int max = dialog.metreMaxSlider.getValue();
        // The minimum slider may not exist yet while the dialog is being built. Lowering it here
        // keeps minimum ≤ maximum.
        if (dialog.metreMinSlider != null && dialog.metreMinSlider.getValue() > max) {
            dialog.metreMinSlider.setValue(max);
        }
        // The last argument is false while the knob is being dragged and true once it is released.
        dialog.applyWidth(max, !dialog.metreMaxSlider.getValueIsAdjusting());
    }
}
