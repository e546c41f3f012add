package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes dates as text in given patterns (SimpleDateFormat patterns).
 */
public final class DateFormats {

    /** The pattern of time stamps. */
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The format of the dates that the program's settings and licence files hold. */
    public static java.text.DateFormat getDateFormat() {
        // A new format is made on each call because SimpleDateFormat is not thread-safe, and each
        // caller owns its copy.
        return new java.text.SimpleDateFormat("yyyy-MM-dd");
    }

    private DateFormats() {
    }

    /** A date in the given pattern. */
    public static String format(Date date, String pattern) {
        // Uses the default time zone and locale. A bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The current time in the given pattern. */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    /** The current time as a time stamp. */
    public static String timestamp() {
        // HH is the 24-hour clock, so afternoon hours read 13 to 23.
        return format(TIMESTAMP_PATTERN);
    }

    public static String getTimestamp() {
        return timestamp();
    }
}
