package unnamed;

/** The units of angle that reports are written in. */
public enum AngleUnit {
    RADIAN("rad");

    private final String symbol;

    AngleUnit(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
