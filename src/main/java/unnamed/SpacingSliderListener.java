package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class SpacingSliderListener extends SettingsSyncListener {

    /**
     * Adds nothing of its own. All its behaviour comes from SettingsSyncListener.
     */
    public SpacingSliderListener(ViewSettingsDialog dialog) {
        super(dialog);
    }
}
