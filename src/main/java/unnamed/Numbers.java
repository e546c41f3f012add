package unnamed;

/**
 * Checks and conversions of numbers written as text.
 */
public final class Numbers {

    private Numbers() {
    }

    /** Whether the text is a whole number (an optional sign and digits only). */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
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
