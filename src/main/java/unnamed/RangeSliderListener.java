package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class RangeSliderListener extends SettingsSyncListener {

    public RangeSliderListener(ViewSettingsDialog dialog) {
        // All handling is inherited from SettingsSyncListener.
        super(dialog);
    }
}
