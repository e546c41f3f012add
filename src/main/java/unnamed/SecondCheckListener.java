package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class SecondCheckListener extends SettingsSyncListener {

    /**
     * Only hands the dialog to the base listener.
     */
    public SecondCheckListener(ViewSettingsDialog dialog) {
        super(dialog);
    }
}
