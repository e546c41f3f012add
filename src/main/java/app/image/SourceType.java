package app.image;

/** What the values of a rendered image stand for; undefined when nothing is said. */
public enum SourceType {
    /**
     * The only type, and it keeps no alpha.
     */
    UNDEFINED(false);

    private final boolean alpha;

    SourceType(boolean alpha) {
        this.alpha = alpha;
    }

    /** Whether images of this type keep an alpha channel. */
    public boolean hasAlpha() {
        return alpha;
    }
}
