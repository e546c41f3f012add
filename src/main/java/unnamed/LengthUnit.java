package unnamed;

/** Units of length, each with its size in metres. */
public enum LengthUnit {
    MILLIMETER(0.001, "mm"),
    CENTIMETER(0.01, "cm"),
    DECIMETER(0.1, "dm"),
    METRE(1.0, "m"),
    INCH(0.0254, "in");

    private final double scale;
    private final String symbol;

    LengthUnit(double scale, String symbol) {
        this.scale = scale;
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** A pattern matching this unit's symbol written after a number ("12.5 m"). */
    public String getPattern() {
        // The lookbehind needs a digit just before the spaces, and the word boundary stops "m"
        // matching the start of "mm".
        return "(?<=\\d)\\s*" + java.util.regex.Pattern.quote(symbol) + "\\b";
    }

    /** The size of one unit in metres. */
    public double getScale() {
        return scale;
    }

    public Measure<LengthUnit> of(Number value) {
        return new Measure<>(this, value);
    }

    public static LengthUnit getDefault() {
        return METRE;
    }

    /** The number a text holds (a decimal comma is taken as a point), or null when it holds none. */
    public static Double parseValue(String text) {
        if (text == null) {
            return null;
        }
        try {
            // "1,5" reads as 1.5; "1.000,5" becomes two points and gives null.
            return Double.valueOf(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
