package app.image;

import java.nio.file.Path;

/** A request for the image at a path, at a level of detail (the name is the one its callers use). */
public final class holderCompany {

    private final Path path;
    private final VersionLevel level;

    private holderCompany(Path path, VersionLevel level) {
        this.path = path;
        this.level = level;
    }

    public static holderCompany of(Path path, VersionLevel level) {
        return new holderCompany(path, level);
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
