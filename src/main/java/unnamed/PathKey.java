package unnamed;

/** The names under which the folders of a project are handed to an outside program. */
public enum PathKey {
    FOLDER_INPUT_PATH,
    FOLDER_OUTPUT_PATH;

    /** The argument name: {@code --} and the key in lower case with dashes (--folder-input-path). */
    public String getKey() {
        // Locale.ROOT keeps the lower-casing the same under every default locale;
        // FOLDER_OUTPUT_PATH gives --folder-output-path.
        return "--" + name().toLowerCase(java.util.Locale.ROOT).replace('_', '-');
    }
}
