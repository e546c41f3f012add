package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Turns the values of record fields into the text that tables show.
 */
public final class FieldUtil {

    private FieldUtil() {
    }

    /** A time in milliseconds since the epoch as a date and time of the default locale. */
    public static String toText(long time) {
        // A new format is made on each call, since DateFormat instances are not thread-safe. It
        // uses a short date and a medium time.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(time));
    }
}
