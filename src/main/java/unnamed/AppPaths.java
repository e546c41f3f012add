package unnamed;

/** The folders the program keeps its work in. */
public final class AppPaths {

    private static final AppPaths instance = new AppPaths();

    private AppPaths() {
    }

    public static AppPaths getInstance() {
        return instance;
    }

    /** The file that keeps the patch settings of a demo feature, in the configuration folder. */
    public java.nio.file.Path settingsPath(core.DemoFeature feature) {
        // Example: a feature named FOG gives patch-fog.properties. Locale.ROOT keeps the
        // lowercasing the same under every system locale.
        return AppBase.getInstance().getConfigDir()
                .resolve("patch-" + feature.name().toLowerCase(java.util.Locale.ROOT) + ".properties");
    }

    /** The program's work folder: the application's working directory. */
    public String getWorkDir() {
        // Returned as text, not as a Path.
        return AppBase.getInstance().getWorkingDir().toString();
    }
}
