package unnamed;

import java.util.Calendar;

/** The scale of the timeline: milliseconds per pixel. */
public class TimeScale {

	/**
	 * At 60,000 ms per pixel, one pixel is one minute until the scale is changed.
	 */
	public double scale = 60_000;

	/** The calendar view's unit of one column, and the layout of its header in that unit. */
	public TimeUnit unit = TimeUnit.MONTHLY;
	public int columnCount;
	public int columnWidth;
	public double dayWidth;
	public int firstLabel;
	public String startLabel = "";
	public String endLabel = "";
	public int labelColumn;

	public TimeScale() {
	}

	/** The scale of a calendar view, starting in the given unit. */
	public TimeScale(javax.swing.JComponent panel, TimeUnit unit) {
		this.unit = unit;
	}

	/** The x position, in pixels from the left edge, of {@code time} when {@code origin} is at the edge. */
	public static double toPixel(Calendar time, Calendar origin, double scale, int width) {
		// A missing time or a scale of zero or less puts the time at the left edge (0). At the
		// default scale, two hours after the origin is 120 px.
		if (time == null || origin == null || scale <= 0) return 0;
		return (time.getTimeInMillis() - origin.getTimeInMillis()) / scale;
	}
}
