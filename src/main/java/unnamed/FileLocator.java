package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * Places the program's files in their folders.
 */
public final class FileLocator {

    private FileLocator() {
    }

    /** The log file of a catalogue entry in a folder: named by the entry's key ("none" without an entry). */
    public static File locate(Path folder, ProjectEntry entry) {
        // The key is normalized before it names the file. Without an entry, the file is
        // "none.log".
        String name = entry == null ? "none" : MultiProjectSource.normalizeName(entry.getKey());
        return folder.resolve(name + ".log").toFile();
    }

    /** The file of a name in a folder; the folder is made if missing. */
    public static File resolveFile(Path folder, String name) {
        File dir = folder.toFile();
        // A folder that cannot be made is only logged, so the returned file may lie in a folder
        // that does not exist.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.logger.warn("cannot create {}", dir);
        }
        return new File(dir, name);
    }
}
