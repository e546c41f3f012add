package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class DistanceSliderListener extends SettingsSyncListener {

    public DistanceSliderListener(ViewSettingsDialog dialog) {
        // All behaviour comes from SettingsSyncListener; this type only names the distance
        // control.
        super(dialog);
    }
}
