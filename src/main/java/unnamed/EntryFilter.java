package unnamed;

import java.io.File;
import java.util.Locale;

/** A kind of file: which files it accepts and the MIME type of their content. */
public interface EntryFilter {

    /** Whether the file is of this kind. */
    boolean accept(File file);

    /** The name of a file of this kind made from {@code name}; the name itself where the kind adds nothing. */
    default String nameFor(String name, boolean replaceExtension) {
        return name;
    }

    /** The MIME type of files of this kind. */
    default String mimeType() {
        return "application/octet-stream";
    }

    /** The kind of the file at a path: an image format where its extension names one, else its extension. */
    static EntryFilter fromPath(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        for (ImageFormat format : ImageFormat.values()) {
            // Image formats are tried in declaration order, and the first whose extension ends the
            // lower-cased path wins.
            if (name.endsWith(format.extension())) {
                return format;
            }
        }
        // Both separators are checked so that Windows and Unix paths both work.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        // A dot inside a folder name is not taken as an extension. "a.b/c" gives an empty
        // extension, and that filter accepts every file.
        String extension = dot > slash ? name.substring(dot) : "";
        return file -> file.getName().toLowerCase(Locale.ROOT).endsWith(extension);
    }
}
