package unnamed;

import geometry.Element2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jogamp.vecmath.Tuple3d;

/** Number formatting of model elements, as the context menus copy them. */
public final class NumberCheck {

    private NumberCheck() {
    }

    /** A point's coordinates with up to three decimals, separated by blanks; other elements by their text. */
    public static String format(Element2 element) {
        if (element == null) {
            return "";
        }
        // Only elements that are also tuples print as coordinates.
        if (element instanceof Tuple3d) {
            Tuple3d point = (Tuple3d) element;
            // Locale.ROOT keeps '.' as the separator whatever the user's locale. "0.###" drops
            // trailing zeros: (1.5, 2.0, 3.14159) gives "1.5 2 3.142".
            DecimalFormat format = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return format.format(point.x) + " " + format.format(point.y) + " " + format.format(point.z);
        }
        return element.toString();
    }

    /** Whether a number has no fraction part. */
    public static boolean isWhole(Number number) {
        // NaN fails the equality. Infinity equals its own rint, so it is excluded explicitly. 3.0
        // is whole, 2.5 is not.
        return number.doubleValue() == Math.rint(number.doubleValue()) && !Double.isInfinite(number.doubleValue());
    }

    /** A colour as "#rrggbb". */
    public static String colorText(java.awt.Color color) {
        // Two lowercase hex digits per channel, with alpha ignored; (255, 128, 0) gives "#ff8000".
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
