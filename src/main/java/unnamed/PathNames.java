package unnamed;

import java.nio.file.Path;

/** Path name helpers. */
public final class PathNames {

    private PathNames() {
    }

    /** The path made absolute, without "." and ".." parts. */
    public static Path normalize(Path path) {
        return path.toAbsolutePath().normalize();
    }
}
