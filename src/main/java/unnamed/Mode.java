package unnamed;

/** The display mode of a property session: plain, or showing the clashes of its target. */
public enum Mode {
    /**
     * The constant names are used as they stand, so name() and valueOf depend on them.
     */
    NONE,
    CLASH
}
