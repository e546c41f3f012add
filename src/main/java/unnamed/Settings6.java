package unnamed;

/** The program's run settings that the file tools read. */
public final class Settings6 {

    /**
     * Read once, when the class loads. True only when the "verbose" system property is "true", in
     * any case.
     */
    private static volatile boolean verbose = Boolean.getBoolean("verbose");

    private Settings6() {
    }

    /**
     * Packs the folder into an archive beside it, named as the folder with the file kind's extension, with the
     * header as the archive's comment; with {@code verbose} each packed file is logged. Whether it was written.
     */
    public static Boolean export(java.nio.file.Path folder, String header, Handler2 kind, boolean verbose) {
        // The archive lies beside the folder, so the walk below never packs it. For example,
        // "out/scan" with kind ".zip" gives "out/scan.zip".
        java.nio.file.Path archive = java.nio.file.Paths.get(folder.toString() + kind);
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(java.nio.file.Files.newOutputStream(archive));
                java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(folder)) {
            if (header != null) {
                zip.setComment(header);
            }
            // Only regular files get entries, so empty folders are left out.
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
                // Entry names always use '/', whatever the platform separator.
                String name = folder.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                java.nio.file.Files.copy(file, zip);
                zip.closeEntry();
                // The verbose parameter decides this, not the verbose run setting.
                if (verbose) {
                    Log.logger.info(name);
                }
            }
            return true;
        } catch (java.io.IOException e) {
            // Any I/O failure is logged and gives false. A partly written archive may remain.
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** Whether the tools report each step. */
    public static boolean isVerbose() {
        return verbose;
    }

    /** Whether the file is there and holds data; an unreadable file throws. */
    public static boolean checkFile(String path) throws java.io.IOException {
        java.nio.file.Path file = java.nio.file.Paths.get(path);
        // A missing path or a folder gives false.
        if (!java.nio.file.Files.isRegularFile(file)) {
            return false;
        }
        if (!java.nio.file.Files.isReadable(file)) {
            // The file exists but cannot be read. The message is the path.
            throw new java.io.IOException(path);
        }
        // An empty file gives false.
        return java.nio.file.Files.size(file) > 0;
    }
}
