package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class DepthSliderListener extends SettingsSyncListener {

    public DepthSliderListener(ViewSettingsDialog dialog) {
        // Adds no behaviour of its own; everything comes from SettingsSyncListener.
        super(dialog);
    }
}
