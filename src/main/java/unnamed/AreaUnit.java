package unnamed;

/** The units of area that reports are written in. */
public enum AreaUnit {
    /**
     * The symbol contains a superscript two, so output must handle Unicode.
     */
    METRE2("m²");

    private final String symbol;

    AreaUnit(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
