package unnamed;

/**
 * The look-and-feel themes the program offers (the JTattoo themes and Nimbus); a theme's index is its place
 * in the manager's theme list.
 */
public enum LookAndFeelTheme {
    /**
     * The constants are listed alphabetically, not by index. Nimbus takes index 8, and the JTattoo
     * themes take 0 to 7.
     */
    AERO(0, "Aero"), ALUMINIUM(3, "Aluminium"), FAST(1, "Fast"), GRAPHITE(4, "Graphite"), HIFI(5, "HiFi"),
    MCWIN(2, "McWin"), NIMBUS(8, "Nimbus"), NOIRE(6, "Noire"), TEXTURE(7, "Texture");

    private final int index;
    private final String title;

    LookAndFeelTheme(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int index() {
        return index;
    }

    /** The theme's name, as the settings keep it. */
    public String getThemeName() {
        // This is the constant's name lower-cased, which fromName reads back ignoring case.
        return name().toLowerCase();
    }

    /** The theme's name as the user sees it. */
    public String getTitle() {
        return title;
    }

    /** The theme at an index of the theme list; the default theme (Aluminium) for any other index. */
    public static LookAndFeelTheme fromIndex(int index) {
        for (LookAndFeelTheme theme : values()) {
            if (theme.index == index) {
                return theme;
            }
        }
        // An unknown index, such as 9 or -1, falls back to Aluminium.
        return ALUMINIUM;
    }

    /** The theme of a name or title, ignoring case; the default theme (Aluminium) for any other text. */
    public static LookAndFeelTheme fromName(String name) {
        for (LookAndFeelTheme theme : values()) {
            // This matches either the constant name, such as MCWIN, or the title. A null name
            // matches nothing and gives Aluminium.
            if (theme.name().equalsIgnoreCase(name) || theme.title.equalsIgnoreCase(name)) {
                return theme;
            }
        }
        return ALUMINIUM;
    }
}
