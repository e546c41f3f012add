package unnamed;

import java.nio.file.Path;

/** A data set on disk: published files lie below its root folder, raw (unpublished) ones below its raw folder. */
public class Dataset {

    private final Path rootDirectory;
    private final Path rawDirectory;

    public Dataset(Path rootDirectory, Path rawDirectory) {
        this.rootDirectory = rootDirectory;
        this.rawDirectory = rawDirectory;
    }

    public Path getRootDirectory() {
        return rootDirectory;
    }

    /** Where a file of the given state lies: absolute paths as they are, others below the state's folder. */
    public Path resolvePath(Path path, Status status) {
        if (path == null || path.isAbsolute()) {
            return path;
        }
        switch (status) {
            case RAW:
                return rawDirectory.resolve(path);
            case PUBLISHED:
                return rootDirectory.resolve(path);
            default:
                return path;
        }
    }
}
