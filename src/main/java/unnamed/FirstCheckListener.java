package unnamed;

/** A control of the view settings' general tab (see {@link SettingsSyncListener}). */
public class FirstCheckListener extends SettingsSyncListener {

    /**
     * All behaviour comes from SettingsSyncListener.
     */
    public FirstCheckListener(ViewSettingsDialog dialog) {
        super(dialog);
    }
}
