package unnamed;

import java.util.ArrayList;

/**
 * The settings of the main window's tree table: its structure (column keys), sorting, row height, column
 * widths and renderers, the default filter tags and the size factors, read from the configuration
 * ({@link AppConfig2#config}), and the icon resources and views that the window shares.
 */
public final class TreeSettings {

    /** The icon names by key that the window's cells and summary use. */
    public static CountedMap resources = new CountedMap();
    /** The window's parts by name (model, table, panel, title, alignment), set when the window is built. */
    public static CountedMap views = new CountedMap();

    /**
     * Widths in the order of the structure keys, so index i belongs to column i; refilled by init.
     */
    private static final ArrayList columnWidths = new ArrayList();
    private static final CountedMap columnRenderers = new CountedMap();

    private TreeSettings() {
    }

    private static CountedMap config() {
        // Without a configuration, reads go to a new empty map on each call and nothing is kept.
        return AppConfig2.config == null ? new CountedMap() : AppConfig2.config;
    }

    /** The column keys of the tree table ({@code tree.columns}, comma-separated). */
    public static String[] getStructureKeys() {
        String text = config().getString("tree.columns", "name");
        // Spaces around commas are dropped: "name, size ,date" gives name, size and date.
        return text.split("\\s*,\\s*");
    }

    public static boolean isSorted() {
        return config().getBoolean("tree.sorted", true);
    }

    public static int getRowHeight() {
        return config().getInt("tree.rowHeight", 20);
    }

    /** Reads the column widths and renderers of the structure keys again. */
    public static void init() {
        String[] keys = getStructureKeys();
        CountedMap widths = ColumnLoader.loadWidths(keys);
        // Both are cleared first, so calling init again replaces the entries rather than adding to
        // them.
        columnWidths.clear();
        columnRenderers.clear();
        for (String key : keys) {
            // One entry per key, in key order, so the list lines up with the columns.
            columnWidths.add(widths.get(key));
            String renderer = config().getString(key + ".renderer", null);
            // Keys without a renderer setting get no entry in the map.
            if (renderer != null)
                columnRenderers.put(key, renderer);
        }
    }

    public static ArrayList getColumnWidths() {
        // The live list, emptied and refilled by each init.
        return columnWidths;
    }

    public static CountedMap getColumnRenderers() {
        return columnRenderers;
    }

    /** The filter tags set in the configuration ({@code tree.tags}), or null. */
    public static String getConfiguredTags() {
        return config().getString("tree.tags", null);
    }

    public static double getPrimaryFactor() {
        return config().getDouble("tree.primaryFactor", 1.0);
    }

    public static double getSecondaryFactor() {
        return config().getDouble("tree.secondaryFactor", 1.0);
    }
}
