package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * A kind of file named by a file name or pattern (such as "*.ext" or a path): it accepts files with the same
 * extension and gives names that extension.
 */
public class Handler2 implements EntryFilter {

    private final String spec;

    public Handler2(String spec) {
        this.spec = spec;
    }

    /** The kind of the file, by its extension. */
    public static Handler2 forFile(File file) {
        return new Handler2(file.getPath());
    }

    /** The last part of the name or path. */
    public String getName() {
        int slash = Math.max(spec.lastIndexOf('/'), spec.lastIndexOf('\\'));
        return spec.substring(slash + 1);
    }

    /** The extension, with its dot ("" when there is none). */
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The extension (as {@link #getExtension()}): what names of this kind end with. */
    @Override
    public String toString() {
        return getExtension();
    }

    /** Forgets the names handed out: a handler keeps none, its spec stays. */
    public void reset() {
        // a handler is stateless: nothing to forget
    }

    @Override
    public String nameFor(String name, boolean replaceExtension) {
        return resolveName(name, replaceExtension);
    }

    @Override
    public boolean accept(File file) {
        return file.getName().toLowerCase(Locale.ROOT).endsWith(getExtension().toLowerCase(Locale.ROOT));
    }

    /** The name with this kind's extension: replacing its own extension when asked, else appended. */
    public String resolveName(String name, boolean replaceExtension) {
        int dot = name.lastIndexOf('.');
        String base = replaceExtension && dot > 0 ? name.substring(0, dot) : name;
        return base + getExtension();
    }

    /** The name of the file of an entry type, with this handler's extension. */
    public String fileNameFor(String entryType, boolean replaceExtension) {
        return resolveName(entryType, replaceExtension);
    }

    /** A path with its file name given this handler's extension. */
    public java.nio.file.Path resolvePath(java.nio.file.Path path, boolean replaceExtension) {
        return path.resolveSibling(resolveName(path.getFileName().toString(), replaceExtension));
    }

    /** The kind of the file (as {@link #forFile}). */
    public Handler2(File file) {
        this(file.getPath());
    }
}
