package unnamed;

/** Options of a settings table: with debugging on, SettingsTableModel prints each edit and the table. */
public class AppConfig {

    /**
     * A public field that is false by default, so debugging stays off unless it is set.
     */
    public boolean debugEnabled;
}
