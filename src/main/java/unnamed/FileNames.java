package unnamed;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * A file name extension (without its dot, in lower case), as the file choosers and drop targets accept it.
 */
public final class FileNames {

    private final String extension;

    public FileNames(String extension) {
        // A null extension counts as empty, and surrounding spaces are dropped.
        String text = extension == null ? "" : extension.trim();
        // One leading dot is removed and case folded in the root locale, so ".PNG", " png" and
        // "png" make equal values.
        this.extension = (text.startsWith(".") ? text.substring(1) : text).toLowerCase(Locale.ROOT);
    }

    /** The extension of a file. */
    public static FileNames fromFile(File file) {
        String name = file.getName();
        // The last dot decides: "a.tar.gz" gives "gz"; a name without a dot, or ending in one,
        // gives an empty extension.
        int dot = name.lastIndexOf('.');
        return new FileNames(dot < 0 ? "" : name.substring(dot + 1));
    }

    /** The extensions as texts, for a file filter. */
    public static String[] toExtensions(List<FileNames> names) {
        return names.stream().map(FileNames::getExtension).toArray(String[]::new);
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash code both use the normalized text only.
        return other instanceof FileNames && extension.equals(((FileNames) other).extension);
    }

    @Override
    public int hashCode() {
        return extension.hashCode();
    }

    @Override
    public String toString() {
        return extension;
    }
}
