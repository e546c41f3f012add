package unnamed;

/** The program's editions; the suffix follows the version in the full version text. */
public enum Edition {
    STANDARD("");

    /** The edition of this build. */
    public static final Edition CURRENT = STANDARD;

    private final String suffix;

    Edition(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
