package unnamed;

import java.awt.Color;

/** Small checks and conversions that the classes share. */
public final class Checks {

    private Checks() {
    }

    /** Fills a message pattern ("{0}" placeholders, as the program's messages use) with the arguments. */
    public static String format(String pattern, Object... arguments) {
        return java.text.MessageFormat.format(pattern, arguments);
    }

    /** A colour as "#rrggbb". */
    public static String colorToHex(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
