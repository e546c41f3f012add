package unnamed;

/** The units of volume that reports are written in. */
public enum VolumeUnit {
    /**
     * The symbol uses the superscript-three character, not the digit 3.
     */
    METRE3("m³");

    private final String symbol;

    VolumeUnit(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
