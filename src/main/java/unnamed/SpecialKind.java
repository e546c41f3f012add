package unnamed;

/** The special quantity files (.msz, .vsz) that reports treat apart. */
public enum SpecialKind {
    MSZ,
    VSZ;

    /** Whether files of the kind are this special kind (by their extension). */
    public boolean matches(EntryFilter type) {
        // Compares the extension with a leading dot, ignoring case. MSZ matches ".msz" and ".MSZ".
        // Filters that are not Handler2 never match.
        return type instanceof Handler2 && ("." + name()).equalsIgnoreCase(((Handler2) type).getExtension());
    }
}
