package unnamed;

/** The program's base paths and start arguments. */
public final class BasePaths {

    /** The extension of the file's name, without its dot; empty when it has none. */
    public static String getExtension(java.io.File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A leading dot is not an extension: ".profile" gives "", "a.tar.gz" gives "gz", and
        // "name." gives "".
        return dot <= 0 ? "" : name.substring(dot + 1);
    }

    /** The file with the extension taken off its name. */
    public static java.io.File removeExtension(java.io.File file) {
        String extension = getExtension(file);
        if (extension.isEmpty()) {
            return file;
        }
        String name = file.getName();
        // Example: "a.tar.gz" becomes "a.tar" in the same folder.
        return new java.io.File(file.getParentFile(), name.substring(0, name.length() - extension.length() - 1));
    }

    /** Whether the text names a path that the file system accepts. */
    public static boolean isValidName(String name) {
        try {
            // A root such as "/" has no file name and counts as invalid; text the file system
            // rejects also gives false.
            return name != null && !name.isEmpty() && java.nio.file.Paths.get(name).getFileName() != null;
        } catch (java.nio.file.InvalidPathException e) {
            return false;
        }
    }

    /** The path of the name, with its redundant parts (".", "x/..") taken out. */
    public static java.nio.file.Path normalize(String name) {
        return java.nio.file.Paths.get(name).normalize();
    }

    /** The folder the program's relative paths start from: the working folder. */
    public static final java.nio.file.Path root = java.nio.file.Paths.get("").toAbsolutePath();

    /** The folder that stands for none chosen yet (the empty path). */
    public static final java.nio.file.Path DEFAULT = java.nio.file.Paths.get("");

    /**
     * The files of a folder that a filter accepts, by name. A missing folder gives no files, or an error if
     * asked for.
     */
    public static java.util.List<java.io.File> findFiles(java.io.File folder, EntryFilter filter,
            boolean errorOnMissing) {
        return listFiles(folder, filter, errorOnMissing);
    }

    public static java.util.List<java.io.File> listFiles(java.io.File folder, EntryFilter filter,
            boolean errorOnMissing) {
        // Only files, not folders, are listed. The array is null when the folder is missing or
        // unreadable.
        java.io.File[] files = folder.listFiles(file -> file.isFile() && (filter == null || filter.accept(file)));
        if (files == null) {
            if (errorOnMissing) {
                throw new IllegalArgumentException(folder + " is not a readable folder");
            }
            return new java.util.ArrayList<>();
        }
        // Sorted by path, so files come in name order within the folder.
        java.util.Arrays.sort(files);
        // A modifiable list, so callers may add to it or remove from it.
        return new java.util.ArrayList<>(java.util.Arrays.asList(files));
    }

    private static volatile String[] arguments;

    private BasePaths() {
    }

    /** The arguments the program was started with, or null before the start has stored them. */
    public static String[] getArguments() {
        return arguments;
    }

    static void setArguments(String[] args) {
        // Cloned so later changes to the caller's array don't show; getArguments, however, returns
        // the stored array itself.
        arguments = args == null ? null : args.clone();
    }

    /** The program's folder of the given name, below the working folder; created where missing. */
    public static java.nio.file.Path get(String name) {
        java.nio.file.Path folder = java.nio.file.Paths.get(System.getProperty("user.dir"), name);
        // The mkdirs result is not checked, so the path comes back even if the folder could not be
        // made.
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
        // Whole megabytes, rounded down: 1.9 MB free counts as 1. Low space only warns and does
        // not fail.
        long free = folder.toFile().getUsableSpace() / (1024 * 1024);
        if (free < minFreeMegabytes) {
            Log.logger.warn(folder + ": only " + free + " MB free");
        }
        return folder;
    }

    /** Makes the folder of a file that is about to be written; fails when it can't be made. */
    public static void prepare(java.io.File file) throws java.io.IOException {
        java.io.File folder = file.getAbsoluteFile().getParentFile();
        // A parent that already exists, or a path with no parent, needs nothing made.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new java.io.IOException("cannot create " + folder);
        }
    }

    /** The name without the suffix, where it ends with it. */
    public static String stripSuffix(String name, String suffix) {
        // Example: "report.txt" with ".txt" gives "report"; a name without the suffix is returned
        // unchanged.
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    /** Creates the folder and the folders above it, where missing. */
    public static void ensureDirectory(java.nio.file.Path folder) {
        folder.toFile().mkdirs();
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
        // Example: "a\b" on Windows becomes "a/b".
        return path.toString().replace(java.io.File.separatorChar, '/');
    }

    /** A chosen file as an absolute path without "." and ".." parts; null stays null. */
    public static java.io.File resolve(java.io.File file) {
        return file == null ? null : file.toPath().toAbsolutePath().normalize().toFile();
    }

    /** The folder files go to when no better one is known: the user's home. */
    public static final java.nio.file.Path defaultPath = java.nio.file.Paths.get(System.getProperty("user.home"));

    /** Whether a file can be written into the folder: it exists and is writable. */
    public static boolean isUsableDirectory(java.nio.file.Path folder) {
        return folder != null && java.nio.file.Files.isDirectory(folder) && java.nio.file.Files.isWritable(folder);
    }

    /** The zip archive of the file; null, and the error logged, if it can't be opened. */
    public static java.util.zip.ZipFile openZip(java.io.File file) {
        try {
            return new java.util.zip.ZipFile(file);
        } catch (java.io.IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** The folder part of a path text, with its trailing separator (empty for none). */
    public static String parentPath(String path) {
        // Both separators are accepted: "dir/sub\f.txt" gives "dir/sub\".
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf(java.io.File.separatorChar));
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }

    /** Makes the folder where missing (as {@link #ensureDirectory(java.nio.file.Path, boolean)}). */
    public static boolean ensureDir(java.nio.file.Path folder, boolean parents) {
        return ensureDirectory(folder, parents);
    }

    /** Creates the folder and the folders above it. */
    public static void createDirs(java.nio.file.Path folder) throws java.io.IOException {
        java.nio.file.Files.createDirectories(folder);
    }

    /** Deletes what the folder holds, and with {@code removeSelf} the folder too; failures are logged. */
    public static void cleanDir(java.nio.file.Path folder, boolean removeSelf) {
        try {
            if (removeSelf) {
                // An IllegalArgumentException (for example, from a path that is not a folder) is
                // logged like an I/O failure.
                org.apache.commons.io.FileUtils.deleteDirectory(folder.toFile());
            } else {
                org.apache.commons.io.FileUtils.cleanDirectory(folder.toFile());
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** Makes the folder where missing ({@code parents}: with the folders above); whether it is there. */
    public static boolean ensureDirectory(java.nio.file.Path folder, boolean parents) {
        java.io.File file = folder.toFile();
        if (!file.isDirectory()) {
            if (parents) {
                file.mkdirs();
            } else {
                file.mkdir();
            }
        }
        // Reports the folder's actual state, so a folder that was already there also counts.
        return file.isDirectory();
    }

    /** The file name without its extension. */
    public static String stripExtension(String name) {
        // Removes only the last extension: "a.tar.gz" gives "a.tar".
        return org.apache.commons.io.FilenameUtils.removeExtension(name);
    }

    /** Whether the file exists. */
    public static boolean exists(java.nio.file.Path path) {
        return path != null && java.nio.file.Files.exists(path);
    }

    /** Makes the folder and its parents; a failure is logged. */
    public static void createDirectories(java.nio.file.Path folder) {
        try {
            java.nio.file.Files.createDirectories(folder);
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Makes the folder, emptied of its files first if {@code clear}; nothing for null. */
    public static void prepare(java.nio.file.Path folder, boolean clear) {
        if (folder == null) {
            return;
        }
        if (clear && java.nio.file.Files.isDirectory(folder)) {
            java.io.File[] files = folder.toFile().listFiles();
            // Only plain files are deleted; subfolders and their contents stay. A file that cannot
            // be deleted is logged, and the loop continues.
            for (java.io.File file : files != null ? files : new java.io.File[0]) {
                if (file.isFile() && !file.delete()) {
                    Log.logger.warn(file);
                }
            }
        }
        // Created after clearing, so a missing folder is simply made.
        createDirectories(folder);
    }
}
