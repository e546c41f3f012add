package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

/** Opens files and folders with the desktop's own programs. */
public final class FileOpener {

    private FileOpener() {
    }

    /** The name of a thing that opens as the given type (a title that names a path, for one). */
    private String name;
    private Class<?> type;

    public FileOpener(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    /** Opens a file or folder with the program that the desktop assigns to it. */
    public static void open(File file) {
        // A null file does nothing.
        if (file == null) {
            return;
        }
        // Failures are logged and not thrown, so callers carry on when the desktop cannot open the
        // file.
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Opens a file or folder given by its path (as {@link #open(File)}). */
    public static void open(java.nio.file.Path path) {
        // A null path passes on as a null file, so it also does nothing.
        open(path == null ? null : path.toFile());
    }

    /** The file of a name: under the program's install directory, or else under the working directory. */
    public static File resolve(String name, boolean inBaseDirectory) {
        AppBase base = AppBase.getInstance();
        // Path.resolve returns an absolute name unchanged, so only relative names land under the
        // chosen directory.
        return Paths.get(inBaseDirectory ? base.getBaseDirectory() : base.getDirectory()).resolve(name).toFile();
    }
}
