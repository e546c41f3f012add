package app.image;

import java.nio.file.Path;

/** A request for the image at a path, at a level of detail. */
public final class TileRequest {

    private final Path path;
    private final VersionLevel level;

    /**
     * No argument is checked, so null path or level is kept.
     */
    private TileRequest(Path path, VersionLevel level) {
        this.path = path;
        this.level = level;
    }

    /**
     * Without equals or hashCode, two requests for the same path and level are distinct keys.
     */
    public static TileRequest of(Path path, VersionLevel level) {
        return new TileRequest(path, level);
    }

    public Path getPath() {
        return path;
    }

    public VersionLevel getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return path + " (" + level + ")";
    }
}
