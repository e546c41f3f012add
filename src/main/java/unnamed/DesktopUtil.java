package unnamed;

import java.nio.file.Path;

/** Opens folders in the system's file manager. */
public final class DesktopUtil {

    private DesktopUtil() {
    }

    /** Opens the folder (as {@link FileOpener#open(Path)}). */
    public static void openDirectory(Path directory) {
        // Does nothing beyond FileOpener, and errors are handled as FileOpener handles them.
        FileOpener.open(directory);
    }
}
