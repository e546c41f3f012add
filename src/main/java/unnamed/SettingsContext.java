package unnamed;

/** What the view settings' panels edit: the display settings of the views. */
public interface SettingsContext {

    /**
     * The settings object that the panels read and change.
     */
    DisplaySettings getSettings();
}
