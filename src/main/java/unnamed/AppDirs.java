package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Small file jobs on the program's folders.
 */
public final class AppDirs {

    private AppDirs() {
    }

    /** The text of a file, without surrounding blanks. */
    public static String readString(Path file) throws IOException {
        // The whole file is read at once and decoded as UTF-8, then leading and trailing blanks
        // and line breaks are cut.
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    }

    /** Makes a file (and its folder); true if it exists afterwards. */
    public static boolean createFile(File file) {
        try {
            // Made absolute first, so a bare file name still has a parent folder to create.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            // createNewFile is false when the file already exists; isFile then answers, and is
            // false if a folder has that name.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }
}
