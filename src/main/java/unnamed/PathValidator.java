package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Checks the paths that the display is given. */
public final class PathValidator {

    private PathValidator() {
    }

    /** Whether the path names a file that exists or that can be made in an existing folder. */
    public static boolean isValid(Path path) {
        if (path == null) {
            return false;
        }
        // Made absolute first, because a one-part relative name has no parent of its own; its
        // parent is then the working folder.
        Path parent = path.toAbsolutePath().getParent();
        // Either test is enough: "out/x.txt" passes while out is a folder, even before x.txt
        // exists.
        return Files.exists(path) || parent != null && Files.isDirectory(parent);
    }
}
