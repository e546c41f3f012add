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
