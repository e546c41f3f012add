package unnamed;

import java.nio.file.Path;

/** Path value helpers. */
public final class PathUtil {

    private PathUtil() {
    }

    /** Whether no path is set: null or empty. */
    public static boolean isUnset(Path path) {
        // A path whose text is empty counts as unset, the same as null.
        return path == null || path.toString().isEmpty();
    }
}
