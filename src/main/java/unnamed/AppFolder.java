package unnamed;

/** The name of the program's own folder inside a work folder. */
public final class AppFolder {

    private AppFolder() {
    }

    /** The folder name: the application's name. */
    public static String get() {
        // Changing the application's name changes the folder the program uses.
        return BuildInfo.appName;
    }
}
