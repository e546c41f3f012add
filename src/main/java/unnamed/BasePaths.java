package unnamed;

/** The program's base paths and start arguments. */
public final class BasePaths {

    private static volatile String[] arguments;

    private BasePaths() {
    }

    /** The arguments the program was started with, or null before the start has stored them. */
    public static String[] getArguments() {
        return arguments;
    }

    static void setArguments(String[] args) {
        arguments = args == null ? null : args.clone();
    }

    /** The program's folder of the given name, below the working folder; created where missing. */
    public static java.nio.file.Path get(String name) {
        java.nio.file.Path folder = java.nio.file.Paths.get(System.getProperty("user.dir"), name);
        folder.toFile().mkdirs();
        return folder;
    }

    /**
     * Makes a folder ready for a job that writes into it: creates it where missing and warns when its disk
     * has less than minFreeMegabytes free. Fails when a file stands at the folder's path.
     */
    public static java.nio.file.Path prepareFolder(java.nio.file.Path folder, float minFreeMegabytes)
            throws java.nio.file.FileAlreadyExistsException {
        if (java.nio.file.Files.exists(folder) && !java.nio.file.Files.isDirectory(folder)) {
            throw new java.nio.file.FileAlreadyExistsException(folder.toString());
        }
        folder.toFile().mkdirs();
        long free = folder.toFile().getUsableSpace() / (1024 * 1024);
        if (free < minFreeMegabytes) {
            Log.logger.warn(folder + ": only " + free + " MB free");
        }
        return folder;
    }

    /** The name without the suffix, where it ends with it. */
    public static String stripSuffix(String name, String suffix) {
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    /** Creates the folders above a file, where missing. */
    public static void ensureDirectories(java.nio.file.Path file) {
        java.nio.file.Path parent = file.toAbsolutePath().getParent();
        if (parent != null) {
            parent.toFile().mkdirs();
        }
    }

    /** A relative path as a class-path resource name, with '/' between its parts. */
    public static String toResourceName(java.nio.file.Path path) {
        return path.toString().replace(java.io.File.separatorChar, '/');
    }
}
