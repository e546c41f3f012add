package unnamed;

import java.util.ArrayList;

/**
 * The settings (Settings7: its item groups, active properties and index) as the item review window reads them,
 * with the window's own from the program's configuration (AppConfig2): per tab key {@code <key>.columns},
 * {@code .enabled}, {@code .size}, {@code .list} and {@code .settings}; the export columns; the two limits.
 */
public final class AppSettings extends Settings7 {

    public static String[] exportColumns = new String[0];
    public static String[] groupExportColumns = new String[0];
    public static int firstLimit;
    public static int secondLimit;

    private AppSettings() {
    }

    private static String text(String key) {
        return AppConfig2.config == null ? null : AppConfig2.config.getString(key, null);
    }

    /** The tab's columns (its comma-separated raw text; none where it has none). */
    public static String[] getItemsFor(String key) {
        String raw = getRawFor(key);
        return raw == null ? new String[0] : raw.split("\\s*,\\s*");
    }

    public static boolean isEnabledFor(String key) {
        return AppConfig2.config == null || AppConfig2.config.getBoolean(key + ".enabled", true);
    }

    public static int getSizeFor(String key) {
        return AppConfig2.config == null ? 0 : AppConfig2.config.getInt(key + ".size", 0);
    }

    public static ArrayList getListFor(String key) {
        return ColumnLoader.parseList(text(key + ".list"));
    }

    public static CountedMap getSubFor(String key) {
        return ColumnLoader.parseMap(text(key + ".settings"));
    }

    public static String getRawFor(String key) {
        return text(key + ".columns");
    }
}
