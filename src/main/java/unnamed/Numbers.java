package unnamed;

/**
 * Checks and conversions of numbers written as text.
 */
public final class Numbers {

    private Numbers() {
    }

    /** A path given as a path, a file or a text; null for anything else. */
    public static java.nio.file.Path toPath(Object value) {
        if (value instanceof java.nio.file.Path) {
            return (java.nio.file.Path) value;
        }
        if (value instanceof java.io.File) {
            return ((java.io.File) value).toPath();
        }
        // An empty string gives null, not an empty path.
        if (value instanceof String && !((String) value).isEmpty()) {
            return java.nio.file.Paths.get((String) value);
        }
        return null;
    }

    /** A value as text: empty for null, a number without a needless ".0", anything else as written. */
    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // 3.0 gives "3" and 2.5 gives "2.5"; NaN and infinities go through Double.toString.
            return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return value.toString();
    }

    /** Whether the text is a number (an optional sign, digits and at most one decimal point). */
    public static boolean isNumeric(String text) {
        // Accepts "5.", ".5" and "-3". Refuses ".", "1e5" and "1.2.3". Blanks around the text are
        // trimmed.
        return text != null && text.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    /** Whether the text is a whole number (an optional sign and digits only). */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // A lone sign is refused. Unlike isNumeric, blanks are not trimmed, so " 5" is not an
        // integer.
        int start = text.charAt(0) == '-' || text.charAt(0) == '+' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
