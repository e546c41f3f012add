package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class OffsetSliderListener extends SettingsSyncListener {

    public OffsetSliderListener(ViewSettingsDialog dialog) {
        // All behaviour comes from SettingsSyncListener.
        super(dialog);
    }
}
