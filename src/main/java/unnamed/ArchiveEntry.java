package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/**
 * An entry of a package archive, with its path relative to the group folder that holds it.
 */
public class ArchiveEntry {

    private final ZipEntry entry;
    /**
     * Kept apart from the entry's name, which is its path inside the archive.
     */
    private final Path relativePath;

    public ArchiveEntry(ZipEntry entry, Path relativePath) {
        this.entry = entry;
        this.relativePath = relativePath;
    }

    public ZipEntry getEntry() {
        return entry;
    }

    public Path getRelativePath() {
        return relativePath;
    }
}
