package unnamed;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A capture document: its raw images lie in the source folder, what is made of them goes to its folder;
 * a UHD document keeps its output as a folder of tiles, the others as one image named by the session's
 * name pattern.
 */
public class Document {

    private final String name;
    private final Path folder;
    private final Path sourceFolder;
    private final boolean readOnly;
    private final boolean uhd;
    /**
     * Each document has its own session options.
     */
    private final Options session = new Options();

    public Document(String name, Path folder, Path sourceFolder, boolean readOnly, boolean uhd) {
        // Name and both folders are required: a null fails here with a NullPointerException
        // instead of later.
        this.name = Objects.requireNonNull(name);
        this.folder = Objects.requireNonNull(folder);
        this.sourceFolder = Objects.requireNonNull(sourceFolder);
        this.readOnly = readOnly;
        this.uhd = uhd;
        // The name pattern starts as the document's name, which is what a non-UHD document's
        // single image is named by.
        session.setOption(Options.OPT_NAME_PATTERN, name);
    }

    public String getName() {
        return name;
    }

    public Path getFolder() {
        return folder;
    }

    public Path getSourceFolder() {
        return sourceFolder;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isUhd() {
        return uhd;
    }

    /** The options of the document's session. */
    public Options getSession() {
        return session;
    }
}
