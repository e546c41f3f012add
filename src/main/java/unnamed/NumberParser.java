package unnamed;

/** Reads numbers from text, with a value to use where the text holds none. */
public final class NumberParser {

    private NumberParser() {
    }

    /** The decimal number that the text holds, or the fallback for null, empty or malformed text. */
    public static Double parse(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Surrounding blanks are allowed. Empty text throws, so the fallback is returned.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The decimal number that the text holds; malformed text or a number outside the bounds is refused. */
    public static Double parse(String text, double min, double max) {
        // Null and blank text become "", which parseDouble refuses, so callers meet a single
        // exception type.
        double value = Double.parseDouble(text == null ? "" : text.trim());
        if (value < min || value > max) {
            throw new NumberFormatException(value + " is not between " + min + " and " + max);
        }
        return value;
    }

    /** The integer that the text holds, or the fallback for null, empty or malformed text. */
    public static int parse(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Fractions such as "1.5" and values beyond the int range get the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
