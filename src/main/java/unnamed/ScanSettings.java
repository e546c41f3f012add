package unnamed;

/**
 * Settings of the background scanning: whether it may run now (it pauses while a file dialog is open).
 */
public final class ScanSettings {

    /**
     * Starts true, so scanning runs until something turns it off.
     */
    private static volatile boolean enabled = true;

    private ScanSettings() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The address of the program's help pages, and the title of the program shown in reports' footers. */
    private static volatile String helpUrl = "";
    private static volatile String footerTitle = "";

    public static String getHelpUrl() {
        return helpUrl;
    }

    public static void setHelpUrl(String url) {
        // Null is stored as empty, so these getters never return null.
        helpUrl = url == null ? "" : url;
    }

    public static String getFooterTitle() {
        return footerTitle;
    }

    public static void setFooterTitle(String title) {
        footerTitle = title == null ? "" : title;
    }

    /** The query flags for a document kind: whether scanning may run now. */
    public static CountedMap flagsFor(Charset2 kind) {
        // A new map on each call, so callers may change it; enabled is read once, at the call.
        CountedMap flags = new CountedMap();
        flags.put("kind", kind);
        flags.put("enabled", isEnabled());
        return flags;
    }

    /** The flags that items of an element kind are made with: the kind, and whether scanning is on. */
    public static CountedMap flagsFor(ElementType kind) {
        CountedMap flags = new CountedMap();
        flags.put("kind", kind);
        flags.put("enabled", isEnabled());
        return flags;
    }
}
