package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class ScaleSliderListener extends SettingsSyncListener {

    /**
     * All behaviour comes from SettingsSyncListener, bound to this dialog.
     */
    public ScaleSliderListener(ViewSettingsDialog dialog) {
        super(dialog);
    }
}
