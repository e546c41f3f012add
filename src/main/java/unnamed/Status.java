package unnamed;

/** The state of a page's image: not yet made, made but not published, or published. */
public enum Status {
    /**
     * The first three are the states of a page image. The last three belong to trace runs.
     */
    INCOMPLETE,
    RAW,
    PUBLISHED,
    /** A trace run's states (see LeveledEffect): under way, done with a result, done without one. */
    ONGOING,
    DONE_SUCCESS,
    DONE_FAIL
}
