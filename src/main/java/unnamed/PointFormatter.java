package unnamed;

import java.util.Locale;
import org.jogamp.vecmath.Point3f;

/** Writes scene points as text, "x y z" with three decimals. */
public final class PointFormatter {

    private PointFormatter() {
    }

    public static String format(Point3f point) {
        // Locale.ROOT keeps '.' as the decimal mark, so 1.5 gives "1.500" under any default
        // locale.
        return String.format(Locale.ROOT, "%.3f %.3f %.3f", point.x, point.y, point.z);
    }
}
