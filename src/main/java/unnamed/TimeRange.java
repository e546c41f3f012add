package unnamed;

import java.util.Calendar;

/**
 * A labelled entry of a data store that spans a time from its start to its end.
 */
public class TimeRange {

    private String label = "";
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeRange() {
        // The two calendars are read at slightly different moments, so copying the start makes a
        // new range empty (size 0).
        end.setTimeInMillis(start.getTimeInMillis());
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The start; set it in place (getStart().setTime(...)). */
    public Calendar getStart() {
        // The live calendar is returned, so changing it changes the range.
        return start;
    }

    /** The end; set it in place (getEnd().setTime(...)). */
    public Calendar getEnd() {
        return end;
    }

    /** The span from start to end, in milliseconds. */
    public long getSize() {
        return end.getTimeInMillis() - start.getTimeInMillis();
    }
}
