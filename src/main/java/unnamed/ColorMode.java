package unnamed;

/** How a view shows its images: in grey, in colour, or as depth. */
public enum ColorMode {
    /**
     * The declaration order is the ordinal order; reordering changes ordinal() and compareTo
     * results.
     */
    GRAY,
    COLOR,
    DEPTH
}
