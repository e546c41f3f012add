package unnamed;

/** The running application's base: the facts of the system it runs on. */
public class AppBase {

    /** The name of the operating system. */
    public static String getOsName() {
        return System.getProperty("os.name");
    }

    private static AppBase instance;

    private final java.nio.file.Path workingDir;
    private final java.nio.file.Path configDir;
    private final java.nio.file.Path installDir;

    public AppBase(java.nio.file.Path workingDir, java.nio.file.Path configDir, java.nio.file.Path installDir) {
        this.workingDir = workingDir;
        this.configDir = configDir;
        this.installDir = installDir;
    }

    /** The application's base; by default the working directory is the current one, the configuration
     * directory ~/.config and the install directory the current one. */
    public static synchronized AppBase getInstance() {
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
     * the stitch-tool script of the install directory (which runs Debian's enblend), else enblend itself.
     */
    public String getStitchToolPath() {
        String configured = System.getProperty("stitch.tool");
        if (configured != null && !configured.isEmpty()) {
            return configured;
        }
        java.nio.file.Path script = installDir.resolve("stubs").resolve("stitch-tool.sh");
        return java.nio.file.Files.isRegularFile(script) ? script.toString() : "/usr/bin/enblend";
    }

    /** The working (data) directory as text. */
    public String getDirectory() {
        return workingDir.toString();
    }
}
