package unnamed;

import java.nio.file.Path;

/** Path name helpers. */
public final class PathNames {

    private PathNames() {
    }

    /** The path made absolute, without "." and ".." parts. */
    public static Path normalize(Path path) {
        // Making the path absolute before normalizing resolves a leading ".." against the working
        // folder instead of keeping it.
        return path.toAbsolutePath().normalize();
    }

    /**
     * A name made fit to name a file or folder: its white space runs one space, trimmed, and each character
     * that file systems refuse (path separators, {@code : * ? " < > |}, control characters) becomes '_'.
     */
    public static String sanitize(String name) {
        // Each refused character is replaced one for one, so "a/b:c" gives "a_b_c".
        return CollectionUtils.normalize(name).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
