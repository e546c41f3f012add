package unnamed;

/**
 * A kind of file named by its extension (with its dot), such as the lock files of running instances.
 */
public class SimpleFileType {

    private final String extension;

    public SimpleFileType(String extension) {
        // The dot is added only when missing, so "lock" and ".lock" both give ".lock". A null
        // extension throws.
        this.extension = extension.startsWith(".") ? extension : "." + extension;
    }

    public String getExtension() {
        return extension;
    }
}
