package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

/** Opens folders in the system's file manager. */
public final class DesktopUtil {

    private DesktopUtil() {
    }

    /** Opens the folder; returns false where the desktop can't open it. */
    public static boolean openDirectory(Path directory) {
        if (directory == null || !Desktop.isDesktopSupported()
                || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            return false;
        }
        try {
            Desktop.getDesktop().open(directory.toFile());
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }
}
