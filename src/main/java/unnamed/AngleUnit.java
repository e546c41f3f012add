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

    /** The size of one unit in radians (the radian is the only unit). */
    public double getRadians() {
        // Every angle is already in radians, so scaling by this factor leaves each value
        // unchanged.
        return 1.0;
    }

    /** The unit that angles are shown in. */
    public static AngleUnit getDefault() {
        return RADIAN;
    }
}
