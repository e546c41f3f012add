package unnamed;

/** The state of a page's image: not yet made, made but not published, or published. */
public enum Status {
    INCOMPLETE,
    RAW,
    PUBLISHED
}
