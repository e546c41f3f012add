package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Numbers as text in a locale. */
public final class NumberText {

    private NumberText() {
    }

    /** The number with at most {@code maxDigits} and at least {@code minDigits} fraction digits, without grouping. */
    public static String format(Number number, int maxDigits, int minDigits, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        // Without grouping, 12345.6 stays "12345.6" and never becomes "12,345.6".
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDigits);
        // The minimum is clamped to the maximum. Otherwise a larger minimum would raise the
        // maximum; max 2 with min 4 gives two digits.
        format.setMinimumFractionDigits(Math.min(minDigits, maxDigits));
        return format.format(number);
    }
}
