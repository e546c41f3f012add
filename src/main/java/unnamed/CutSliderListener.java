package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The low-zoom cut slider of the view settings: sets the views' offset (the slider's percent). */
public class CutSliderListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    public CutSliderListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The slider's percent becomes a fraction, so 25 gives 0.25. The second argument is true
        // only once the drag has ended.
        dialog.applyOffset(dialog.cutSlider.getValue() / 100.0, !dialog.cutSlider.getValueIsAdjusting());
    }
}
