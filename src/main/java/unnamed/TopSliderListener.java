package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The low-zoom top slider of the view settings: sets the views' zoom (the slider's percent). */
public class TopSliderListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    public TopSliderListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The percent becomes a factor (150 gives 1.5); the second argument is true once the drag
        // has ended.
        dialog.applyZoom(dialog.topSlider.getValue() / 100.0, !dialog.topSlider.getValueIsAdjusting());
    }
}
