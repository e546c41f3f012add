package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The folders the program starts from when nothing else is given.
 */
public final class DefaultPaths {

    /** The folder a start looks for a project in by default: the user's home folder. */
    public static final Path DEFAULT = Paths.get(System.getProperty("user.home"));

    /**
     * Only constants. DEFAULT is fixed when the class loads, so later changes to user.home are not
     * seen.
     */
    private DefaultPaths() {
    }
}
