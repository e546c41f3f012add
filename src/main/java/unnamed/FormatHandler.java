package unnamed;

/** A file type that a file format handles, named by its extension. */
public class FormatHandler {

    private final String extension;

    public FormatHandler(String extension) {
        // Stored as given, with no trimming, dot removal or case folding.
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
