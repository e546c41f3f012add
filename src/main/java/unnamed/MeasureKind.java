package unnamed;

/** Kinds of measures shown to the user, each in its display unit. */
public enum MeasureKind {
    PIPE_DIAM;

    /**
     * The unit is held by the shared enum constant, so setUnit changes it for every user of
     * PIPE_DIAM.
     */
    private LengthUnit unit = LengthUnit.METRE;
    private boolean explicit;

    public LengthUnit getUnit() {
        return unit;
    }

    /** Sets the display unit; {@code explicit} tells whether the user chose it. */
    public void setUnit(LengthUnit unit, boolean explicit) {
        this.unit = unit;
        this.explicit = explicit;
    }

    public boolean isExplicit() {
        return explicit;
    }
}
