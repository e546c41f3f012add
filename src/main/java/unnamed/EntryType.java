package unnamed;

/**
 * The program's editions: the licence names one, the catalogues are tagged with one and the feature matrix
 * has a column for each.
 */
public enum EntryType {
    UNDEFINED, DISCOVERPLUS, STANDARD, EXPERT, DISTRIB, EDFSTANDARD, EDFAVANCEE;

    public String getLabel() {
        return name();
    }

    /** The code that licence files name the edition by. */
    public String getCode() {
        return name();
    }

    /** Whether the edition is a real one (not null nor UNDEFINED). */
    public static boolean isKnown(EntryType type) {
        return type != null && type != UNDEFINED;
    }

    /**
     * The edition whose code the first line of a text names (alone, or as a word of a licence file's header
     * line), ignoring case; UNDEFINED if it names none.
     */
    public static EntryType parse(String text) {
        if (text != null) {
            // Only the first line counts, and it is upper-cased so that case does not matter. \R
            // matches any line break.
            String line = text.trim().split("\\R", 2)[0].toUpperCase();
            for (EntryType type : values()) {
                // Word boundaries keep STANDARD from matching inside "EDFSTANDARD", since no
                // boundary lies between F and S. Constants are tried in declaration order.
                if (type != UNDEFINED && line.matches(".*\\b" + type.getCode() + "\\b.*")) {
                    return type;
                }
            }
        }
        return UNDEFINED;
    }
}
