package core;

/** Which part of a draft's version a publish raises; NONE for a draft that raises none. */
public enum VersionLevel {
    /**
     * NONE is not the starting level; a new ProjectDraft starts at MINOR.
     */
    NONE("None"),
    MAJOR("Major"),
    MINOR("Minor"),
    PATCH("Patch");

    private final String label;

    VersionLevel(String label) {
        this.label = label;
    }

    /** The level's name as the windows show it. */
    public String getLabel() {
        return label;
    }
}
