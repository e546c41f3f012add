package unnamed;

/** The kinds of the project's well-known documents, by which a project finds them among its own. */
public enum Charset2 {
    /** The document of the files that are loaded with the project */
    AutoloadFiles,
    /** The document of the tag elements that a scan of a folder fills */
    TagElements,
    /** The document of the files that the user imported */
    ImportedFiles,
    /** The workflow of documents that are submitted (saved into the workflow) */
    Subscriptions,
    /** The workflow of documents that are submitted for validation */
    ValidationProcess,
    /** No kind: a group without a process. */
    NULL;

    /** The code of the kind (of the workflow's process). */
    public int getCode() {
        // The code is the constant's position, so inserting or reordering constants changes the
        // codes of those after it.
        return ordinal();
    }

    /** The code of the workflow's process. */
    public int getProcessCode() {
        return getCode();
    }

    /** The key under which the project keeps the document. */
    public String getKey() {
        // The constant's name is the key, so renaming a constant finds no document kept under the
        // old name.
        return name();
    }

    /** The document's shown name. */
    public String getLabel() {
        // The name also serves as the message key of the label.
        return LocalizedMessage.format(name());
    }
}
