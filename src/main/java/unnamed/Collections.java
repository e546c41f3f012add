package unnamed;

import java.nio.file.Path;

/**
 * The paths that the licence checks leave out: a path that is not absolute names no volume.
 */
public final class Collections {

    private Collections() {
    }

    /** Whether the path is left out of the volume checks. */
    public static boolean isExcluded(Path path) {
        // A relative path has no root, so "data/x" is left out.
        return path == null || path.getRoot() == null;
    }
}
