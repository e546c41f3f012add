package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A zip archive: one being put together from files and properties, or one that exists on disk.
 */
public final class ZipHandler {

    /** The name of the entry that holds the added properties. */
    static final String PROPERTIES_ENTRY = "report.properties";

    private final Path file;
    private Path baseDirectory;
    private final Properties properties = new Properties();
    private final List<Path> files = new ArrayList<>();

    private ZipHandler(Path file) {
        this.file = file;
    }

    /** An archive to be made, named after the given file. */
    public static ZipHandler forFile(File file) {
        return new ZipHandler(file.toPath());
    }

    /** The archive on disk at the given path; null if there is none. */
    public static ZipHandler forArchive(Path archive) throws IOException {
        // A missing path or a directory gives null, while an unreadable file is an error.
        if (!Files.isRegularFile(archive)) {
            return null;
        }
        if (!Files.isReadable(archive)) {
            throw new IOException("cannot read " + archive);
        }
        return new ZipHandler(archive);
    }

    /** The folder that the names of the added files are relative to. */
    public void setBaseDirectory(Path baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public void addProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void addFile(Path path) {
        files.add(path);
    }

    public String getName() {
        return file.getFileName().toString();
    }

    /** The size of the archive on disk, in bytes. */
    public long getSize() throws IOException {
        // For a handler made by forFile this throws until a file exists at that path.
        return Files.size(file);
    }

    /** Writes the archive: the added files that exist, and the properties; true once written. */
    public boolean writeTo(Path destination) throws IOException {
        // toAbsolutePath gives even a bare file name a parent folder to create.
        Path parent = destination.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        // Resources close in reverse order, so the zip stream finishes the archive before the file
        // stream closes.
        try (OutputStream out = Files.newOutputStream(destination); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path path : files) {
                // Missing files and folders are skipped without error.
                if (!Files.isRegularFile(path)) {
                    continue;
                }
                // Files under the base folder keep their relative path. Others are stored by name
                // alone, so two with the same name make putNextEntry throw a ZipException for a
                // duplicate entry.
                Path name = baseDirectory != null && path.startsWith(baseDirectory) ? baseDirectory.relativize(path)
                        : path.getFileName();
                // Zip entry names use forward slashes.
                zip.putNextEntry(new ZipEntry(name.toString().replace('\\', '/')));
                Files.copy(path, zip);
                zip.closeEntry();
            }
            // The properties entry is always written last, even when it is empty or no file was
            // added. An added file of the same name would clash with it.
            zip.putNextEntry(new ZipEntry(PROPERTIES_ENTRY));
            // Properties.store writes a timestamp comment line, so two writes of the same data
            // differ.
            properties.store(zip, null);
            zip.closeEntry();
        }
        // Failures throw, so true is the only value returned.
        return true;
    }
}
