package unnamed;

/** The running application's base: the facts of the system it runs on. */
public class AppBase {

    /** The name of the operating system. */
    public static String getOsName() {
        return System.getProperty("os.name");
    }

    /** The defaults of the options panel's settings. */
    public static double getDefaultZoomMin() {
        return 1.0;
    }

    public static double getDefaultJoinDistance() {
        return 1.0;
    }

    public static int getDefaultWidth() {
        return 5;
    }

    public static int getDefaultHeight() {
        return 5;
    }

    public static int getDefaultLimit() {
        return 5;
    }

    public static int getDefaultOffset() {
        return 5;
    }

    /**
     * Read and written only under the class lock, through getInstance and setInstance.
     */
    private static AppBase instance;

    /** The language code of the user interface; empty until chosen. */
    private static volatile String language = "";

    /** The name of the look-and-feel theme in use. */
    private static volatile String lookAndFeelName = "";

    /** The view settings the settings dialog keeps for the next run, in the user's preferences. */
    private static java.util.prefs.Preferences storedView() {
        // The node is looked up again on each call; the store methods write the keys flag, level,
        // value, size and extent under this one node.
        return java.util.prefs.Preferences.userNodeForPackage(AppBase.class).node("view");
    }

    public static void storeFlag(boolean flag) {
        // The Preferences API keeps these values for later runs without an explicit flush here.
        storedView().putBoolean("flag", flag);
    }

    public static void storeLevel(int level) {
        storedView().putInt("level", level);
    }

    public static void storeValue(int value) {
        storedView().putInt("value", value);
    }

    public static void storeSize(int size) {
        storedView().putInt("size", size);
    }

    public static void storeExtent(int extent) {
        storedView().putInt("extent", extent);
    }

    /** Whether the run logs for debugging (the settings dialog's switch). */
    private volatile boolean debugEnabled;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * The field is volatile, so a change made on one thread is seen by readers on other threads
     * without locking.
     */
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String code) {
        // Null becomes the empty text, so getLanguage never returns null and "none chosen" is
        // always the empty string.
        language = code == null ? "" : code;
    }

    public static String getLookAndFeelName() {
        return lookAndFeelName;
    }

    public static void setLookAndFeelName(String name) {
        lookAndFeelName = name == null ? "" : name;
    }

    private final java.nio.file.Path workingDir;
    private final java.nio.file.Path configDir;
    private final java.nio.file.Path installDir;

    public AppBase(java.nio.file.Path workingDir, java.nio.file.Path configDir, java.nio.file.Path installDir) {
        this.workingDir = workingDir;
        this.configDir = configDir;
        this.installDir = installDir;
    }

    /** The application's base (as {@link #getInstance()}). */
    public static AppBase get() {
        return getInstance();
    }

    /** The application's base; by default the working directory is the current one, the configuration
     * directory ~/.config and the install directory the current one. */
    public static synchronized AppBase getInstance() {
        // The instance is built on first use from user.dir and user.home. Passing null to
        // setInstance makes the next call build this default again.
        if (instance == null) {
            java.nio.file.Path current = java.nio.file.Paths.get(System.getProperty("user.dir"));
            instance = new AppBase(current, java.nio.file.Paths.get(System.getProperty("user.home"), ".config"), current);
        }
        return instance;
    }

    public static synchronized void setInstance(AppBase base) {
        instance = base;
    }

    /** The folder of the program's data (plugins and the like), as a path string: the working directory. */
    public String getGameDir() {
        // Same as getDirectory and getWorkingDir; all three follow the working directory given to
        // the constructor.
        return workingDir.toString();
    }

    public java.nio.file.Path getWorkingDir() {
        return workingDir;
    }

    public java.nio.file.Path getConfigDir() {
        return configDir;
    }

    public java.nio.file.Path getInstallDir() {
        return installDir;
    }

    /** The install directory as text: where the program's bundled files lie. */
    public String getBaseDirectory() {
        return installDir.toString();
    }

    /**
     * The stitching tool that is used when the bundled one is not: the system property "stitch.tool", else
     * the stitch-tool script of the install directory (which runs Debian's Hugin tools and enblend).
     */
    public String getStitchToolPath() {
        String configured = System.getProperty("stitch.tool");
        // An empty property counts as unset and falls back to the script under stubs in the
        // install directory.
        if (configured != null && !configured.isEmpty()) {
            return configured;
        }
        return installDir.resolve("stubs").resolve("stitch-tool.sh").toString();
    }

    /** Where the program is installed, as text. */
    public String getLocation() {
        // Unlike getBaseDirectory, the path is made absolute, so a relative install directory
        // resolves against the current directory.
        return installDir.toAbsolutePath().toString();
    }

    /** The working (data) directory as text. */
    public String getDirectory() {
        return workingDir.toString();
    }

    /** The folder of an entity's files: a folder named after it in the working directory (the working directory without one). */
    public java.nio.file.Path getEntityDirectory(Entity entity) {
        String name = entity == null ? "" : entity.getName(false);
        // A null entity, or a null or empty name, gives the working directory itself instead of a
        // subfolder.
        return name == null || name.isEmpty() ? workingDir : workingDir.resolve(name);
    }

    /** The folder of an entity's files (as {@link #getEntityDirectory}). */
    public java.nio.file.Path resolve(Entity entity) {
        return getEntityDirectory(entity);
    }

    /** The entity's own folder, or with {@code own} false the working directory that holds it. */
    public java.nio.file.Path resolve(Entity entity, boolean own) {
        return own ? getEntityDirectory(entity) : workingDir;
    }

    /** The folder of an entity's files (as {@link #getEntityDirectory}). */
    public java.nio.file.Path locate(Entity entity) {
        return getEntityDirectory(entity);
    }

    /** The program's name where no settings are loaded. */
    public static String defaultName() {
        return BuildInfo.appName;
    }

    /** The settings of the running program, or null. */
    /** The session of the running program (as {@link #getInstance()}). */
    public static AppBase create() {
        return getInstance();
    }

    /** The program's name. */
    public String getAppName() {
        return getName();
    }

    /** The name of the user who runs the program. */
    public String getUserName() {
        // Gives the empty text when user.name is not set.
        return System.getProperty("user.name", "");
    }

    public static AppBase current() {
        return getInstance();
    }

    public String getName() {
        return defaultName();
    }

    /** The program's edition (its build flavour). */
    public String getEdition() {
        return BuildInfo.getFlavor();
    }

    /** The size of the tool-bar icons that the settings dialog keeps ({@link #storeSize}); 0 when none is kept. */
    public static int getIconSize() {
        return storedView().getInt("size", 0);
    }

    /** The version that the user chose to save documents with; null while none is chosen. */
    private volatile String selectedVersion;

    /** The working directory (as {@link #getWorkingDir()}). */
    public java.nio.file.Path getWorkingDirectory() {
        return getWorkingDir();
    }

    /** The program's version. */
    public String getVersion() {
        return BuildInfo.getVersionName();
    }

    public String getSelectedVersion() {
        return selectedVersion;
    }

    public void setSelectedVersion(String version) {
        selectedVersion = version;
    }

    /** The author of the documents the user saves: the user. */
    public String getAuthor() {
        return getUserName();
    }
}
