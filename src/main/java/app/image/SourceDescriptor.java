package app.image;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Names an image source: a path and the kind of place it is in. */
public class SourceDescriptor {

    private final PathKind kind;
    private final Path path;

    protected SourceDescriptor(PathKind kind, Path path) {
        this.kind = kind;
        this.path = path;
    }

    public static SourceDescriptor of(PathKind kind, Path path) {
        return new SourceDescriptor(kind, path);
    }

    /** The source of a tile's image: its first file that exists, else its first file. */
    public static SourceDescriptor of(unnamed.ImagePaths paths) {
        // The descriptor is always GENERIC, so it opens as a file.
        return of(PathKind.GENERIC, paths.pick());
    }

    public PathKind getKind() {
        return kind;
    }

    public Path getPath() {
        return path;
    }

    /** Opens the source: a class-path resource for {@link PathKind#APP_PACKAGE}, else a file. */
    public InputStream open() throws IOException {
        if (kind == PathKind.APP_PACKAGE) {
            // Class-path names use '/', while a Path may print with '\' on Windows.
            String name = path.toString().replace('\\', '/');
            // Class-loader resource names have no leading slash, so one is stripped.
            InputStream in = Engine.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
            if (in == null) {
                // A missing resource becomes an IOException, as a missing file would.
                throw new FileNotFoundException(name);
            }
            return in;
        }
        // The caller closes the stream.
        return Files.newInputStream(path);
    }

    @Override
    public String toString() {
        return kind + ":" + path;
    }
}
