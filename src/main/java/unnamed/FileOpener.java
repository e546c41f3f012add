package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

/** Opens files and folders with the desktop's own programs. */
public final class FileOpener {

    private FileOpener() {
    }

    /** Opens a file or folder with the program that the desktop assigns to it. */
    public static void open(File file) {
        if (file == null) {
            return;
        }
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** The file of a name: under the program's install directory, or else under the working directory. */
    public static File resolve(String name, boolean inBaseDirectory) {
        AppBase base = AppBase.getInstance();
        return Paths.get(inBaseDirectory ? base.getBaseDirectory() : base.getDirectory()).resolve(name).toFile();
    }
}
