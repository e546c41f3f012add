package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A folder that holds projects: the catalogue makes its entries from it and names them by it.
 */
public class MultiProjectSource {

    /**
     * This instance is made once, when the class loads, and getInstance always returns the same
     * object.
     */
    private static final MultiProjectSource DEFAULT = new MultiProjectSource(Paths.get("").toAbsolutePath());

    private final Path directory;

    public MultiProjectSource(Path directory) {
        this.directory = directory;
    }

    /** The source of the working folder. */
    public static MultiProjectSource getInstance() {
        return DEFAULT;
    }

    /** A name as a catalogue key: trimmed, blanks as underscores, upper case. */
    public static String normalizeName(String name) {
        // A null name gives an empty key; e.g. "  my  project " becomes "MY_PROJECT".
        return name == null ? "" : name.trim().replaceAll("\\s+", "_").toUpperCase();
    }

    public Path getDirectory() {
        return directory;
    }

    /** The folder's name. */
    public String getName() {
        // A root path has no file name, so the whole path is used instead; a null directory gives
        // "null".
        Path name = directory == null ? null : directory.getFileName();
        return name == null ? String.valueOf(directory) : name.toString();
    }

    /** The title of a project of this folder: the project's name, else the folder's. */
    public String getTitle(ActivationSource project) {
        // An empty project name falls back to the folder's name. name() is expected to be
        // non-null.
        return project == null || project.name().isEmpty() ? getName() : project.name();
    }

    public String describe(ActivationSource project, boolean details) {
        return project == null ? getName() : project.describe(details);
    }

    /** Where a project of this folder lies: its own folder, else this folder. */
    public Path getLocation(ActivationSource project) {
        // A project without a folder of its own is taken to lie in this one.
        return project == null || project.projectFolder() == null ? directory : project.projectFolder();
    }

    /** The suffix that the catalogue files of projects carry. */
    public String getDefaultSuffix() {
        return ".xml";
    }
}
