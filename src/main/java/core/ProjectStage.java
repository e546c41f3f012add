package core;

/** How far a project draft has come towards publishing: designed, compiled, or published to its target. */
public enum ProjectStage {
    /**
     * The constants run in the order a draft moves through, from design to published.
     */
    DESIGN("Design"),
    COMPILED("Compiled"),
    PUBLISHED("Published");

    private final String label;

    ProjectStage(String label) {
        this.label = label;
    }

    /** The stage's name as the windows show it. */
    public String getLabel() {
        return label;
    }
}
