package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** The folder that exported files are stored in; it can be switched to another folder. */
public class StorageProvider {

    /** What the storage says of itself. */
    public static class Info {
        private final String version;

        public Info(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    private final Info info;
    /**
     * Only switchTo replaces the folder; info stays fixed.
     */
    private Path folder;

    public StorageProvider(Path folder, String version) {
        this.folder = folder;
        this.info = new Info(version);
    }

    public Info getInfo() {
        return info;
    }

    public Path getFolder() {
        return folder;
    }

    /** Stores into {@code directory} from now on; it is made when missing. */
    public OperationResult switchTo(File directory) {
        if (directory == null) {
            return OperationResult.FAILURE;
        }
        // An existing folder is used as it is. Otherwise the folder is made with its parents. If
        // that fails, or the path is a file, the current folder stays.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return OperationResult.FAILURE;
        }
        folder = directory.toPath();
        return OperationResult.SUCCESS;
    }

    /** Removes a folder the storage no longer uses, if it is empty and not the current one. */
    public void cleanUp(Path previous) {
        // Never removes the current folder, a path that is missing or a file.
        if (previous == null || previous.equals(folder) || !Files.isDirectory(previous)) {
            return;
        }
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(previous)) {
            // Any entry, even a hidden one, keeps the folder. So does an error while listing.
            if (entries.iterator().hasNext()) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        try {
            // A failed delete, for example because something was written in the meantime, is only
            // logged at debug.
            Files.delete(previous);
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
        }
    }
}
