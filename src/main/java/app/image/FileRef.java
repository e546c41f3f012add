package app.image;

import java.nio.file.Path;

/** Names a text or data file that the engine reads whole, in the program's package or anywhere. */
public class FileRef extends SourceDescriptor {

    protected FileRef(PathKind kind, Path path) {
        super(kind, path);
    }

    /**
     * Typed FileRef so that Engine.load picks the whole-file overload, not the image one.
     */
    public static FileRef of(PathKind kind, Path path) {
        return new FileRef(kind, path);
    }
}
