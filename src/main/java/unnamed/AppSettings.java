package unnamed;

/**
 * The settings (Settings7: its item groups, active properties and per-tab columns, switches and lists) as the
 * item review window reads them, with the export columns and the two limits.
 */
public final class AppSettings extends Settings7 {

    /**
     * The arrays start empty and the limits start at zero until they are set.
     */
    public static String[] exportColumns = new String[0];
    public static String[] groupExportColumns = new String[0];
    public static int firstLimit;
    public static int secondLimit;

    private AppSettings() {
    }
}
