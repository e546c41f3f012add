package unnamed;

/** Reads numbers from text, with a value to use where the text holds none. */
public final class NumberParser {

    private NumberParser() {
    }

    /** The integer that the text holds, or the fallback for null, empty or malformed text. */
    public static int parse(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
