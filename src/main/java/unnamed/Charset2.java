package unnamed;

/** The kinds of the project's well-known documents, by which a project finds them among its own. */
public enum Charset2 {
    /** The document of the files that are loaded with the project */
    AutoloadFiles
}
