package d;

/** How a constraint's region acts on a search: its points are kept or left out. */
public enum EdgeMode {
    INCLUDE,
    /**
     * Constraint.admits inverts only for EXCLUDE; ISOLATE there acts as INCLUDE does.
     */
    EXCLUDE,
    /** Shown on its own: the rest is hidden. */
    ISOLATE
}
