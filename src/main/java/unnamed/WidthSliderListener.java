package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class WidthSliderListener extends SettingsSyncListener {

    /**
     * Adds nothing to SettingsSyncListener; the dialog is passed on as it is.
     */
    public WidthSliderListener(ViewSettingsDialog dialog) {
        super(dialog);
    }
}
