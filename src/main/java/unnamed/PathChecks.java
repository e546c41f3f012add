package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Checks of folders that files are written to. */
public final class PathChecks {

    private PathChecks() {
    }

    /** Whether the path exists, or the folder it would be made in does. */
    public static boolean exists(Path path) {
        Path parent = path.getParent();
        // True for a new file in an existing folder, e.g. out/a.txt with out present; a bare name
        // with no parent must exist itself.
        return Files.exists(path) || (parent != null && Files.isDirectory(parent));
    }

    /**
     * Gets a folder ready to be written to: made (with its parents) when {@code create} and missing.
     * False when it is not a writable folder afterwards.
     */
    public static boolean prepare(Path folder, boolean create) throws IOException {
        if (create && !Files.exists(folder)) {
            Files.createDirectories(folder);
        }
        // An existing non-folder, or a missing folder when create is false, gives false;
        // createDirectories failures are thrown.
        return Files.isDirectory(folder) && Files.isWritable(folder);
    }
}
