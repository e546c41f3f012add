package unnamed;

import java.util.Calendar;

/**
 * The unit of one column of the calendar view (a second up to a year) and the number of columns that the
 * view shows in it.
 */
public enum TimeUnit {
    SECONDLY(Calendar.SECOND, 1, 12),
    MINUTLY(Calendar.MINUTE, 1, 12),
    HOURLY(Calendar.HOUR_OF_DAY, 1, 12),
    HALF_DAY(Calendar.DAY_OF_MONTH, 1, 7),
    /**
     * Seven days per column over five columns spans 35 days in all.
     */
    WEEKLY(Calendar.DAY_OF_MONTH, 7, 5),
    MONTHLY(Calendar.MONTH, 1, 12),
    YEAR(Calendar.YEAR, 1, 12);

    private final int field;
    private final int amount;
    private final int columns;

    TimeUnit(int field, int amount, int columns) {
        this.field = field;
        this.amount = amount;
        this.columns = columns;
    }

    /** The seconds of the given number of columns from the given time (months and years vary in length). */
    private double seconds(Calendar from, int count) {
        // The adding is done on a clone, so the caller's calendar is not moved.
        Calendar end = (Calendar) from.clone();
        end.add(field, amount * count);
        // Calendar arithmetic is used, so a month column's seconds depend on which month it starts
        // in.
        return (end.getTimeInMillis() - from.getTimeInMillis()) / 1000.0;
    }

    /** The seconds that the whole view spans from the given time. */
    public double getSpanSeconds(Calendar from) {
        return seconds(from, columns);
    }

    /** The pixels of one column from the given time when the view is the given width; at least 1. */
    public int getPixelsPerStep(Calendar from, int width) {
        // Example: MONTHLY over a 365-day year at 1200 px gives 1200 * 31 / 365, about 102 px for
        // a 31-day month. The minimum of 1 keeps narrow views from having zero-width columns.
        return Math.max(1, (int) Math.round(width * seconds(from, 1) / getSpanSeconds(from)));
    }
}
