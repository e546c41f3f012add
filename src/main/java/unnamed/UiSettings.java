package unnamed;

/** The user interface theme's name, kept in the render preferences file. */
public final class UiSettings {

    /**
     * Null until read or set, so readers must handle a missing name.
     */
    public static String themeName;

    private UiSettings() {
    }
}
