/*
 * A Swing timeline view. It draws a calendar grid under a time header and lets a controller draw
 * grouped items as bars over that grid. Mouse, wheel and key input become panning, zooming, range
 * markers, item moves and item resizes. viewCalendar holds the time at the left edge of the time
 * axis (x = leftMargin), and timeScale holds the column unit and its labels; getPixelOffset and
 * offsetToCalendar convert between times and pixels against these two. paint refreshes the
 * preferred size and calls update, which runs drawOverlays with drawing on, while the mouse
 * handlers run drawOverlays with drawing off and no Graphics, so the controller only hit-tests and
 * fills the shared interaction object that the click, drag and popup code then read.
 */
package unnamed;

import annotations.Nullable2;
import geometry.Point2;
import geometry.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * Serves both as its own AWT mouse, wheel, key and component listener, registered in the
 * constructor, and as the controller's observer, key handler and time-range listener.
 */
public class CalendarPanel extends JLayeredPane implements
		Observer2, MouseListener, MouseMotionListener,
		MouseWheelListener, KeyListener, ComponentListener, KeyHandler, TimeRangeListener {
	protected static final boolean DEBUG = false;
	/**
	 * Width in pixels of the column kept for row titles; only x values at or right of it belong to
	 * the time axis. It is set to 400 in the static initializer, and every time/pixel conversion
	 * here takes it off the component width.
	 */
	public static int leftMargin;
	public static int topRowHeight;
	public static int bottomRowHeight;
	/**
	 * y of the line between the top label band and the column label band, 40 after static
	 * initialization.
	 */
	public static int dayRowTop;
	/**
	 * Bottom of the whole header, 80 after static initialization; rows, crosshair and range lines
	 * start below it.
	 */
	public static int dayRowBottom;
	public static int entryHeaderHeight;
	public static int entryRowHeight;
	public static int entryTextHeight;
	/**
	 * Only VK_CONTROL is ever stored here, by onKeyDown. mouseWheelMoved resets it to -1 after
	 * each zoom step, so the wheel scrolls again unless Ctrl is reported anew.
	 */
	int pressedKeyCode = -1;
	/**
	 * Start and end of the selected item as they were when the drag began. They are set on click
	 * and on release, and mouseDragged always offsets from these rather than from the live item
	 * times, so many drag events in a row do not add up.
	 */
	Calendar dragStartTime = Calendar.getInstance();
	Calendar dragEndTime = Calendar.getInstance();
	/**
	 * Current column unit together with the column count, widths and header labels that
	 * updateScaleLabels derives from it; starts at MONTHLY.
	 */
	protected TimeScale timeScale = new TimeScale(this, TimeUnit.MONTHLY);

	public TimeScale getTimeScale() {
		return timeScale;
	}

	/**
	 * Converts a time into a pixel x relative to leftMargin, where width is the time axis width
	 * (component width minus leftMargin). Example, assuming the unit's span at time is 86400 s: an
	 * item 21600 s after time on an 800 px axis gives 21600 / 86400 * 800 = 200. Earlier items
	 * give negative values, the cast truncates toward zero, and a null item gives -1, which
	 * callers treat as left of the axis.
	 */
	public static int getPixelOffset(Calendar item, Calendar time,
			TimeUnit unit, int width) {
		if (item == null)
			return -1;
		// Both instants are cut to whole seconds before subtracting, so differences below one
		// second are lost.
		double diff = (double) ((item.getTimeInMillis() / 1000L) - (time
				.getTimeInMillis() / 1000L));
		int comparisonWidth = (int) (diff / unit.getSpanSeconds(time) * width);
		return comparisonWidth;
	}

	/**
	 * Inverse of getPixelOffset. Unlike getPixelOffset, count is the full component width, and the
	 * margin is taken off here. Example with count 1200: the axis width is 800, and offset 200
	 * maps to startTime plus a quarter of the unit's span.
	 */
	public static Calendar offsetToCalendar(double offset, Calendar startTime,
			TimeUnit unit, int count) {
		int width = count - leftMargin;
		double diff = offset * unit.getSpanSeconds(startTime) / width;
		// diff is truncated to whole seconds and multiplied back by 1000, so the returned time
		// always has zero milliseconds.
		long referenceMillis = 1000L * ((startTime.getTimeInMillis() / 1000L) + (long) diff);
		Calendar compCal = Calendar.getInstance();
		compCal.setTimeInMillis(referenceMillis);
		return compCal;
	}

	protected static final int MONTH_ROWS = 12;
	protected static final int MONTH_LABELS = 12;
	protected static final int YEAR_COLUMNS = 12;
	protected static final int WEEK_COLUMNS = 7;
	protected static final int MAX_MONTH_WEEKS = 5;
	protected static final int HOUR_LABELS = 12;
	protected static final int HALF_DAY_PERIODS = 12;
	Calendar viewCalendar = Calendar.getInstance();

	/** The calendar of the view: the time it shows now. */
	public Calendar getCalendar() {
		return viewCalendar;
	}

	public Calendar getViewCalendar() {
		return viewCalendar;
	}

	/**
	 * Sets the left edge so that viewDate sits columnCount/2 periods right of it; integer division
	 * makes 12 columns give -6 and 7 columns give -3. With MONTHLY, and when Controller.isActive()
	 * makes the MONTHLY case return, the left edge becomes the first of the month six months
	 * earlier.
	 */
	public void setViewDate(Date viewDate) {
		viewCalendar.setTime(viewDate);
		Calendar startTime = getNextPeriodStart(viewCalendar,
				timeScale.unit, (-timeScale.columnCount / 2));
		viewCalendar.setTime(startTime.getTime());
	}

	protected final int DAYS_PER_WEEK = 7;
	protected final int MINUTES_PER_HOUR = 60;
	protected final int SECONDS_PER_MINUTE = 60;
	protected final int HOURS_PER_DAY = 24;
	protected final int WEEKDAY_COUNT = 7;
	protected final int MONTHS_PER_YEAR = 12;
	protected final int WEEKS_PER_YEAR = 52;
	protected Color backgroundColor = new Color(255, 255, 255);

	public MainFrame2 getHost() {
		return host;
	}

	public InteractionState getInteraction() {
		return interaction;
	}

	protected AffineTransform transform = new AffineTransform();

	/**
	 * Returns null when the pointer is outside the panel; the true argument lets positions over
	 * child components count as inside.
	 */
	protected Vector2 getMouseVector() {
		Point m = getMousePosition(true);
		if (m != null) {
			return new Vector2(m.x, m.y);
		}
		return null;
	}

	/**
	 * Keeps the current width and takes the height from the rows, then revalidates so an enclosing
	 * scroll pane picks up the new size.
	 */
	protected void updatePreferredSize() {
		setPreferredSize(new Dimension(getWidth(), getPreferredHeight()));
		revalidate();
	}

	/**
	 * Runs one pass over the view. With update true it draws grid, controller layers, crosshair,
	 * range lines and header into g. With update false nothing is drawn by this class and g may be
	 * null; the controller passes then only hit-test against mouse and record the result in the
	 * interaction object. Returns true if any controller pass reports a hit. It only works for a
	 * DefaultInteraction while Controller.isEnabled() is false; otherwise it logs and returns
	 * false.
	 */
	protected boolean drawOverlays(boolean update, Point point, Graphics2D g,
			InteractionState interactionState) {
		boolean enabled = Controller.isEnabled();
		if (interactionState instanceof DefaultInteraction defaultInteraction && !enabled) {
			boolean isAppointmentMatch = false;
			// Runs on hit-test passes too, so timeScale and the published view are current before
			// the controller measures against them.
			updateScaleLabels();
			Controller state = null;

			if (this.host != null) {
				state = this.host.getController();
			}
			if (state != null) {
				int viewOffsetX = 0;
				int viewOffsetY = 0;
				// viewRect is the visible part of the panel; while it is null, the offsets stay 0
				// and drawing starts at the panel origin.
				if (viewRect != null) {
					viewOffsetX = viewRect.x;
					viewOffsetY = viewRect.y;
				}
				Vector2 mouse = null;
				// A null point, as getMousePosition gives when the pointer is outside, is treated
				// as the panel origin.
				if (point != null) {
					mouse = new Vector2(point.x, point.y);
				} else {
					mouse = new Vector2(0.0F, 0.0F);
				}
				// Adds the visible rectangle's origin so the controller receives content
				// coordinates rather than viewport coordinates.
				mouse.add(new Vector2(viewOffsetX, viewOffsetY));
				Color color = new Color(100, 150, 0);
				float strokeWeight = 1.0F;
				BasicStroke rightBorderStroke = new BasicStroke(strokeWeight);
				Composite transformGhostComposite = null;
				float trFlashLength = 5.0F;
				// A one-element dash array makes dashes and gaps both 5 px long; in the stroke
				// below, 1 and 0 are BasicStroke.CAP_ROUND and JOIN_MITER.
				float[] flashRect = { trFlashLength };
				BasicStroke stroke = new BasicStroke(strokeWeight, 1, 0, 10.0F,
						flashRect, 0.0F);
				// The grid is painted before the controller layers, so its shading lies under the
				// item bars.
				if (update) {
					drawGrid(g, viewCalendar);
				}
				// All four controller passes run even after one reports a hit, because each draws
				// its own layer; the flag ends up true if any of them matched.
				if (state.drawGroupRows(
						update,
						mouse,
						g,
						viewCalendar,
						timeScale,
						defaultInteraction,
						getWidth())) {
					isAppointmentMatch = true;
				}
				if (state.drawItemBars(update, mouse, g, viewCalendar,
						timeScale, defaultInteraction,
						getWidth())) {
					isAppointmentMatch = true;
				}
				if (state.drawItemLinks(update, mouse, g, viewCalendar,
						timeScale, defaultInteraction,
						getWidth())) {
					isAppointmentMatch = true;
				}
				if (state.drawItemLabels(update, mouse, g, viewCalendar,
						timeScale, defaultInteraction,
						getWidth())) {
					isAppointmentMatch = true;
				}
				if (update) {
					// The crosshair is drawn only over the time axis: a vertical dashed line from
					// the header bottom down to the pointer and a horizontal one from the left
					// edge across to it.
					if (((int) mouse.x) >= CalendarPanel.leftMargin) {
						Environment.drawLine(g, new Point2(viewOffsetX
								+ (int) mouse.x, viewOffsetY + dayRowBottom),
								new Point2(viewOffsetX + (int) mouse.x,
										(int) mouse.y), color, stroke,
								transformGhostComposite);
						Environment.drawLine(g, new Point2(viewOffsetX,
								(int) mouse.y), new Point2(viewOffsetX
								+ (int) mouse.x, (int) mouse.y), color, stroke,
								transformGhostComposite);
					}
					{
						// A null selectionEnd makes getPixelOffset return -1, so helperPixel
						// becomes leftMargin - 1 and no line is drawn; times left of the view edge
						// are skipped the same way.
						int helper = getPixelOffset(selectionEnd,
								viewCalendar, timeScale.unit, getWidth()
										- leftMargin);
						int helperPixel = CalendarPanel.leftMargin + helper;
						if (helperPixel >= CalendarPanel.leftMargin) {
							Color helperColor = new Color(0, 0, 255);
							Environment.drawLine(g, new Point2(viewOffsetX
									+ helperPixel, viewOffsetY + dayRowBottom),
									new Point2(viewOffsetX + helperPixel,
											getHeight()), helperColor, stroke,
									transformGhostComposite);
						}
					}
					{
						// Same rule for the range start, which is drawn in a reddish colour
						// instead of blue.
						int helper = getPixelOffset(selectionStart,
								viewCalendar, timeScale.unit, getWidth()
										- leftMargin);
						int helperPixel = CalendarPanel.leftMargin + helper;
						if (helperPixel >= CalendarPanel.leftMargin) {
							Color helperColor = new Color(200, 100, 100);
							Environment.drawLine(g, new Point2(viewOffsetX
									+ helperPixel, viewOffsetY + dayRowBottom),
									new Point2(viewOffsetX + helperPixel,
											getHeight()), helperColor, stroke,
									transformGhostComposite);
						}
					}
				}
			}
			// The header is drawn last, so it covers anything the earlier layers painted into the
			// header band.
			if (update) {
				drawHeader(g, viewCalendar);
			}
			return isAppointmentMatch;
		}
		Log.logger.error(labels[27]);
		return false;
	}

	/**
	 * Recomputes timeScale's column width, column count, first column label value, the two band
	 * labels and the label column from viewCalendar and the panel width. It first publishes the
	 * view period. Each band label names the next coarser period, and the end label names the one
	 * after it.
	 */
	protected void updateScaleLabels() {
		publishView();
		Date viewDate = viewCalendar.getTime();
		boolean repeat = Controller.isEnabled();
		int month = viewCalendar.get(Calendar.MONTH);
		int second = viewCalendar.get(Calendar.SECOND);
		int minute = viewCalendar.get(Calendar.MINUTE);
		int hour = viewCalendar.get(Calendar.HOUR_OF_DAY);
		int year = viewCalendar.get(Calendar.YEAR);
		int day = viewCalendar.get(Calendar.DAY_OF_MONTH);
		int weekday = viewCalendar.get(Calendar.DAY_OF_WEEK);
		int daysLastMonth = viewCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int weekdayFirstDay = viewCalendar.getActualMinimum(Calendar.DAY_OF_WEEK);
		int maxWeeksMonth = viewCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
		viewCalendar.get(Calendar.WEEK_OF_YEAR);
		int weekOfYear = viewCalendar.get(Calendar.WEEK_OF_YEAR);
		int maxDaysYear = viewCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);

		// the header labels describe the current view in the next coarser unit
		switch (timeScale.unit) {
		// With Controller.isEnabled() false, each case sets its own values and returns. Otherwise
		// control falls into the next case, which overwrites the same fields, and only MONTHLY
		// ends the chain with break.
		case SECONDLY: {
			// Divides by 13 but keeps 12 columns; for example, a 1300 px wide panel gives a column
			// width of 100.
			timeScale.columnWidth = getWidth() / (HALF_DAY_PERIODS + 1);
			timeScale.columnCount = HALF_DAY_PERIODS;
			timeScale.firstLabel = second;
			timeScale.startLabel = hour + labels[18] + minute + labels[41]
					+ DateFormats.format(viewCalendar.getTime(), labels[31])
					+ "";
			// The minute in the end label wraps, so 59 becomes 0.
			timeScale.endLabel = hour + labels[6] + ((minute + 1) % 60) + labels[34]
					+ DateFormats.format(getNextPeriodStart(viewCalendar,
							TimeUnit.HOURLY, 1).getTime(), labels[20]) + "";
			timeScale.labelColumn = (timeScale.columnCount - 1);
			if (!repeat) {
				return;
			}
		}
		case MINUTLY: {
			timeScale.columnWidth = getWidth() / (HALF_DAY_PERIODS + 1);
			timeScale.columnCount = HALF_DAY_PERIODS;
			timeScale.firstLabel = minute;
			timeScale.startLabel = hour + labels[45]
					+ DateFormats.format(viewCalendar.getTime(), labels[20]) + "";
			timeScale.endLabel = ((hour + 1) % 24) + labels[24]
					+ DateFormats.format(getNextPeriodStart(viewCalendar,
							TimeUnit.HOURLY, 1).getTime(), labels[20]) + "";
			timeScale.labelColumn = (timeScale.columnCount - 1);
			if (!repeat) {
				return;
			}
		}
		case HOURLY: {
			timeScale.columnWidth = getWidth() / (HALF_DAY_PERIODS + 1);
			timeScale.columnCount = HALF_DAY_PERIODS;
			timeScale.firstLabel = hour;
			timeScale.startLabel = getWeekdayName(weekday) + " "
					+ DateFormats.format(viewCalendar.getTime(), labels[20]);
			// DAY_OF_WEEK runs 1 to 7, so Saturday (7) plus one wraps to Sunday (1).
			timeScale.endLabel = getWeekdayName(((weekday + 1) == 8 ? 1
					: (weekday + 1)))
					+ " "
					+ DateFormats.format(getNextPeriodStart(viewCalendar,
							TimeUnit.HALF_DAY, 1).getTime(), labels[20]);
			timeScale.labelColumn = (timeScale.columnCount - 1);
			if (!repeat) {
				return;
			}
		}
		case HALF_DAY: {
			// One column per weekday, for example 700 px / 7 = 100 px.
			timeScale.columnWidth = getWidth() / (WEEK_COLUMNS);
			timeScale.columnCount = (WEEK_COLUMNS);
			timeScale.firstLabel = weekday;
			timeScale.startLabel = labels[61] + weekOfYear + labels[11]
					+ year + "";
			timeScale.endLabel = labels[61] + (weekOfYear + 1)
					+ labels[40] + year + "";
			timeScale.labelColumn = 1;
			if (!repeat) {
				return;
			}
		}
		case WEEKLY: {
			timeScale.columnWidth = getWidth() / (MAX_MONTH_WEEKS);
			timeScale.columnCount = (MAX_MONTH_WEEKS);
			timeScale.firstLabel = weekOfYear;
			timeScale.startLabel = getMonthName(month) + " " + year;
			timeScale.endLabel = getMonthName((month + 1) % 12) + " " + year;
			timeScale.labelColumn = (0);
			// The WEEKLY values stay only if the view does not start on a Sunday (DAY_OF_WEEK 1);
			// this return comes before the repeat check.
			if (weekday != 1) {
				return;
			}
			if (!repeat) {
				return;
			}
		}
		case MONTHLY: {
			// Pixels per day of the year. For example, a 1200 px panel in a 366-day year gives
			// about 3.28, and the columns are 1200 / 12 = 100 px wide.
			timeScale.dayWidth = ((double) getWidth()) / (maxDaysYear);
			timeScale.columnWidth = getWidth() / (12);
			timeScale.columnCount = (12);
			timeScale.firstLabel = month;
			timeScale.startLabel = year + "";
			timeScale.endLabel = (year + 1) + "";
			timeScale.labelColumn = (0);
			break;
		}
		// Units without a case here, such as YEAR, leave timeScale as it was.
		default:
			return;
		}
	}

	/**
	 * Pixel width of one step of the current unit at the left edge: the offset of the edge shifted
	 * by one step minus that of the edge shifted by none. The leftMargin added on one line is
	 * subtracted on the next, so the result is pix2 - pix1.
	 */
	protected int getPeriodWidth() {
		int pix1 = getPixelOffset(
				shiftCalendar(viewCalendar, timeScale.unit, 0), viewCalendar,
				timeScale.unit, getWidth() - leftMargin);
		int pix2 = getPixelOffset(
				shiftCalendar(viewCalendar, timeScale.unit, 1), viewCalendar,
				timeScale.unit, getWidth() - leftMargin);
		int pixelDistance = leftMargin + (pix2 - pix1);
		return pixelDistance - leftMargin;
	}

	/**
	 * Paints the two header bands and the left margin corner. The lower band gets one boundary
	 * line and label per column, starting at leftTime. The upper band gets a divider at the next
	 * coarser period, with startLabel centred to its left and endLabel to its right. Band and
	 * margin fills are painted before the black separator lines so those lines stay visible.
	 * Always returns true.
	 */
	protected boolean drawHeader(Graphics2D g, Calendar leftTime) {
		boolean active = Controller.isActive();
		Hashtable attributes = new Hashtable();
		String fontName = labels[42];
		attributes.put(TextAttribute.FAMILY, fontName);
		attributes.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
		attributes.put(TextAttribute.SIZE, 50);
		AffineTransform transform = new AffineTransform();
		transform.setToIdentity();
		int viewOffsetX = 0;
		int viewOffsetY = 0;
		if (viewRect != null) {
			viewOffsetX = viewRect.x;
			viewOffsetY = 2 * viewRect.y;
		}
		Color backgroundTop = new Color(200, 200, 200);
		Color backgroundBottom = new Color(0, 0, 200);
		float strokeWidth = 2.0F;
		BasicStroke rightBorderStroke = new BasicStroke(strokeWidth);
		BasicStroke stroke = new BasicStroke(0.0F);
		// First fills the top label band across the full width, dayRowTop high, then the column
		// label band below it, before any lines or text.
		Environment
				.drawRegion(g,
						new Point2(viewOffsetX, viewOffsetY), getWidth(),
						dayRowTop, FillStyle.FILLED_AND_HEDGE,
						backgroundTop, backgroundBottom, rightBorderStroke,
						stroke, null, null);
		Color backgroundTopColor = new Color(220, 220, 220);
		Environment.drawRegion(g,
				new Point2(viewOffsetX, viewOffsetY
						+ dayRowTop), getWidth(),
				dayRowBottom - dayRowTop, FillStyle.FILLED,
				backgroundTopColor, null, null, null, null, null);
		Color dayMarkerColor = new Color(0, 0, 200);
		strokeWidth = 0.0F;
		stroke = new BasicStroke(strokeWidth);
		Composite transformGhostComposite = null;
		int rightBorder = CalendarPanel.leftMargin;
		int pixelWidth = getPeriodWidth();
		// Goes through columnCount + WEEK_COLUMNS period starts; any boundary that falls left of
		// leftMargin gets no line, although its label is still drawn.
		for (int i = 0; i < timeScale.columnCount + WEEK_COLUMNS; i++) {
			// getPeriodStart zeroes the finer fields, so boundaries fall on whole periods even
			// when leftTime lies inside one.
			Calendar dayTime = getPeriodStart(leftTime, timeScale.unit, i);
			int borderStart = CalendarPanel.leftMargin
					+ getPixelOffset(dayTime, leftTime, timeScale.unit,
							getWidth() - leftMargin);
			// In HALF_DAY mode each day column also gets a dashed grey line at half the step
			// width, marking noon.
			if (timeScale.unit == TimeUnit.HALF_DAY) {
				float diffFlash = 5.0F;
				float[] flash = { diffFlash };
				float transformStrokeWidth = 1.0F;
				BasicStroke dayHalfStroke = new BasicStroke(
						transformStrokeWidth, 1, 0, 10.0F, flash, 0.0F);
				Color dayHalfColor = new Color(200, 200, 200);
				if (borderStart >= CalendarPanel.leftMargin) {
					Environment.drawLine(g, new Point2(viewOffsetX
							+ borderStart + pixelWidth / 2, viewOffsetY
							+ dayRowBottom), new Point2(viewOffsetX
							+ borderStart + pixelWidth / 2, viewOffsetY
							+ getHeight()), dayHalfColor, dayHalfStroke,
							transformGhostComposite);
				}
			}
			dayMarkerColor = new Color(150, 150, 150);
			strokeWidth = 1.0F;
			stroke = new BasicStroke(strokeWidth);
			if (borderStart >= CalendarPanel.leftMargin) {
				Environment.drawLine(g, new Point2(viewOffsetX
						+ borderStart, viewOffsetY + dayRowTop),
						new Point2(viewOffsetX + borderStart, viewOffsetY
								+ getHeight()), dayMarkerColor, stroke,
						transformGhostComposite);
			}
			// Column labels count on from timeScale.firstLabel, wrapping per unit; see
			// getLabelValue.
			int unit = getLabelValue(i);
			String dayLabel = formatLabel(unit) + "";
			Color dayMarkerTextColor = new Color(0, 0, 0);
			Color dayMarkerTextColorAlt = new Color(0, 0, 0);
			boolean dayMarkerTextHighlight = false;
			String dayFamily = labels[19];
			int dayStyle = Font.PLAIN;
			int daySize = 18;
			int dayVAlign = 1;
			float dayOrientation = 0.0F;
			Font dayFont = new Font(dayFamily, dayStyle, daySize);
			float labelWidth = Environment.width(g, dayLabel, dayFont);
			float labelHeight = Environment.height(g, dayLabel, dayFont);
			// Places the text at the column centre minus half the label height horizontally, and
			// at the middle of the lower band plus half the label width vertically.
			Environment
					.drawText(
							g,
							dayLabel,
							new Point2(
									viewOffsetX
											+ borderStart
											+ pixelWidth * 0.5 - labelHeight
											* 0.5, viewOffsetY + dayRowBottom
											- bottomRowHeight * 0.5 + labelWidth
											* 0.5), dayFont, dayMarkerTextHighlight,
							dayMarkerTextColor, dayMarkerTextColorAlt,
							dayVAlign, dayOrientation, transform);
		}
		// getCoarserUnit ignores its argument and works from timeScale.unit, so this is the unit
		// one step coarser than the current one.
		TimeUnit coarseUnit = getCoarserUnit(TimeUnit.MONTHLY);
		// The first coarser-period start after leftTime is the divider between the start and end
		// labels.
		Calendar coarseTime = getNextPeriodStart(leftTime, coarseUnit, 1);
		int borderStart = CalendarPanel.leftMargin
				+ getPixelOffset(coarseTime, leftTime,
						timeScale.unit, getWidth() - leftMargin);
		Environment.drawLine(g, new Point2(viewOffsetX
				+ borderStart, viewOffsetY + 0), new Point2(viewOffsetX
				+ borderStart, viewOffsetY + dayRowTop),
				dayMarkerColor, stroke, transformGhostComposite);
		String dayLabel = timeScale.startLabel;
		Color dayMarkerTextColor = new Color(0, 0, 0);
		Color dayMarkerTextColorAlt = new Color(0, 0, 0);
		boolean dayMarkerTextHighlight = false;
		String dayFamily = labels[21];
		int dayStyle = Font.PLAIN;
		int daySize = 18;
		int dayVAlign = 1;
		float dayOrientation = 0.0F;
		Font dayFont = new Font(dayFamily, dayStyle, daySize);
		float labelWidth = Environment.width(g, dayLabel, dayFont);
		float labelHeight = Environment.height(g, dayLabel, dayFont);
		// startLabel is centred between leftMargin and the divider, for example at 400 + (700 -
		// 400) / 2 = 550 before the half-height correction.
		Environment.drawText(g, dayLabel, new Point2(viewOffsetX
				+ CalendarPanel.leftMargin
				+ (borderStart - CalendarPanel.leftMargin) / 2 - labelHeight
				* 0.5, viewOffsetY + dayRowTop / 2
				+ labelWidth * 0.5), dayFont, dayMarkerTextHighlight,
				dayMarkerTextColor, dayMarkerTextColorAlt, dayVAlign,
				dayOrientation, transform);
		String endLabel = timeScale.endLabel;
		float endLabelWidth = Environment.width(g, endLabel, dayFont);
		float endLabelHeight = Environment.height(g, endLabel, dayFont);
		// endLabel is centred between the divider and the right edge of the panel.
		Environment.drawText(g, endLabel, new Point2(viewOffsetX
				+ borderStart + (getWidth() - borderStart) / 2
				- endLabelHeight * 0.5, viewOffsetY + dayRowTop / 2
				+ endLabelWidth * 0.5), dayFont, dayMarkerTextHighlight,
				dayMarkerTextColor, dayMarkerTextColorAlt, dayVAlign,
				dayOrientation, transform);
		dayMarkerColor = new Color(200, 200, 200);
		backgroundBottom = new Color(0, 0, 200);
		strokeWidth = 2.0F;
		rightBorderStroke = new BasicStroke(strokeWidth);
		stroke = new BasicStroke(0.0F);
		// The margin corner is painted after the labels, so label text that reaches left of
		// leftMargin is covered.
		Environment
				.drawRegion(g,
						new Point2(viewOffsetX, viewOffsetY),
						CalendarPanel.leftMargin, dayRowTop,
						FillStyle.FILLED_AND_HEDGE, dayMarkerColor,
						backgroundBottom, rightBorderStroke, stroke,
						null, null);
		dayMarkerColor = new Color(220, 220, 220);
		Environment.drawRegion(g,
				new Point2(viewOffsetX, viewOffsetY
						+ dayRowTop), CalendarPanel.leftMargin,
				dayRowBottom - dayRowTop, FillStyle.FILLED,
				dayMarkerColor, null, null, null, null, null);
		// host must be non-null here. While it reports not loaded, the margin below the header is
		// blanked in white.
		if (!host.isLoaded()) {
			dayMarkerColor = new Color(255, 255, 255);
			Environment.drawRegion(g,
					new Point2(0.0, viewOffsetY
							+ dayRowBottom),
					CalendarPanel.leftMargin, getHeight(),
					FillStyle.FILLED, dayMarkerColor, null, null,
					null, null, null);
		}
		dayMarkerColor = new Color(0, 0, 0);
		strokeWidth = 1.0F;
		stroke = new BasicStroke(strokeWidth);
		transformGhostComposite = null;
		// The thin line marks dayRowTop; the 2 px lines that follow mark the header bottom and the
		// margin edge.
		Environment.drawLine(g, new Point2(viewOffsetX, viewOffsetY
				+ dayRowTop), new Point2(viewOffsetX
				+ getWidth(), viewOffsetY + dayRowTop),
				dayMarkerColor, stroke, transformGhostComposite);
		Environment.drawLine(g, new Point2(viewOffsetX, viewOffsetY
				+ dayRowBottom), new Point2(viewOffsetX
				+ getWidth(), viewOffsetY + dayRowBottom),
				dayMarkerColor, new BasicStroke(2.0F), transformGhostComposite);
		Environment.drawLine(g, new Point2(viewOffsetX
				+ CalendarPanel.leftMargin, viewOffsetY), new Point2(
				viewOffsetX + CalendarPanel.leftMargin, viewOffsetY
						+ getHeight()), dayMarkerColor, new BasicStroke(2.0F),
				transformGhostComposite);
		if (Counter.getCount() != 0) {
			Controller.setEnabled(!active);
		}
		return true;
	}

	/**
	 * Clears the visible area and shades off-hours columns: weekends in HALF_DAY mode, and the
	 * hours 0–7 and 21–23 in the hourly and finer modes. Boundaries are computed as in drawHeader,
	 * and leftRight carries the previous boundary so drawColumn can size each shaded column.
	 * Always returns true.
	 */
	protected boolean drawGrid(Graphics2D g, Calendar leftTime) {
		Hashtable attributes = new Hashtable();
		String fontName = labels[46];
		attributes.put(TextAttribute.FAMILY, fontName);
		boolean isEnabled = Controller.isEnabled();
		attributes.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
		attributes.put(TextAttribute.SIZE, 50);
		AffineTransform transform = new AffineTransform();
		transform.setToIdentity();
		int viewOffsetX = 0;
		int viewOffsetY = 0;
		if (viewRect != null) {
			viewOffsetX = viewRect.x;
			viewOffsetY = viewRect.y;
			// Clears a rectangle of the visible size before any shading is drawn.
			g.clearRect(viewOffsetX * 2, viewOffsetY * 2, viewRect.width,
					viewRect.height);
		}
		Color backgroundTop = new Color(200, 200, 200);
		new Color(0, 0, 200);
		float borderStrokeWidth = 2.0F;
		BasicStroke rightBorderStroke = new BasicStroke(borderStrokeWidth);
		BasicStroke stroke = new BasicStroke(0.0F);
		Composite transformGhostComposite = null;
		Composite secondComposite = null;
		int leftRight = CalendarPanel.leftMargin;
		int rightBorder = CalendarPanel.leftMargin;
		for (int i = 0; i < timeScale.columnCount + WEEK_COLUMNS; i++) {
			Calendar dayTime = getPeriodStart(leftTime, timeScale.unit, i);
			int borderStart = CalendarPanel.leftMargin
					+ getPixelOffset(dayTime, leftTime, timeScale.unit,
							getWidth() - leftMargin);
			// weekends and night hours are shaded
			shading: {
				// DAY_OF_WEEK 7 and 1 are Saturday and Sunday; any other day leaves the labelled
				// block without shading.
				if (timeScale.unit == TimeUnit.HALF_DAY) {
					int weekday = dayTime.get(Calendar.DAY_OF_WEEK);
					if (weekday != 7 && weekday != 1) {
						break shading;
					}
					drawColumn(g, leftTime, viewOffsetY, backgroundTop,
							rightBorderStroke, stroke,
							transformGhostComposite, secondComposite, leftRight,
							borderStart, i);
					if (!isEnabled) {
						break shading;
					}
				}
				if ((timeScale.unit == TimeUnit.HOURLY)) {
					int hour = dayTime.get(Calendar.HOUR_OF_DAY);
					// Leaves without shading unless the hour is 0–7 or 21–23; the night columns
					// are shaded.
					if ((hour < 0 || hour > 7) && ((hour < 21 || hour > 23))) {
						break shading;
					}
					drawColumn(g, leftTime, viewOffsetY, backgroundTop,
							rightBorderStroke, stroke,
							transformGhostComposite, secondComposite, leftRight,
							borderStart, i);
					if (!isEnabled) {
						break shading;
					}
				}
				if ((timeScale.unit == TimeUnit.MINUTLY || timeScale.unit == TimeUnit.SECONDLY)) {
					int hour = dayTime.get(Calendar.HOUR_OF_DAY);
					if (hour >= 0 && hour <= 7 || hour >= 21 && hour <= 23) {
						drawColumn(g, leftTime, viewOffsetY, backgroundTop,
								rightBorderStroke, stroke,
								transformGhostComposite, secondComposite, leftRight,
								borderStart, i);
					}
				}
			}
			// The next column measures its width from this boundary.
			leftRight = borderStart;
		}
		return true;
	}

	/**
	 * Fills one shaded column from the header line down. x is rightBorder and the width is the
	 * distance from the previous boundary; for example, boundaries 400 and 500 give a column at
	 * 500 that is 100 px wide.
	 */
	private void drawColumn(Graphics2D g, Calendar leftTime, int viewOffsetY,
			Paint background, Stroke topBottomStroke, Stroke leftRightStroke,
			Composite composite, Composite secondComposite, int leftRight,
			int rightBorder, int offset) {
		boolean cE = (Controller.isEnabled());
		Color backgroundTopColor = new Color(200, 200, 200);
		int columnStart = rightBorder;
		int width;
		// a column cut off by the left margin reaches up to the next period
		if (columnStart - leftRight <= 0) {
			Calendar offsetTime = getPeriodStart(leftTime, timeScale.unit,
					offset + 1);
			int nextMargin = leftMargin
					+ getPixelOffset(offsetTime, leftTime, timeScale.unit,
							getWidth() - leftMargin);
			columnStart = leftMargin;
			width = nextMargin - leftMargin;
			if (cE)
				width = columnStart - leftRight;
		} else {
			width = columnStart - leftRight;
		}
		Environment.drawRegion(g,
				new Point2(columnStart,
						viewOffsetY + dayRowTop),
				width, getHeight(), FillStyle.FILLED,
				background, backgroundTopColor, topBottomStroke,
				leftRightStroke, composite, secondComposite);
	}

	/**
	 * Returns the next coarser unit than timeScale.unit; the argument only comes back in the
	 * default case. With Controller.isEnabled() false the chain is SECONDLY, MINUTLY, HOURLY,
	 * HALF_DAY, WEEKLY, MONTHLY, YEAR, and YEAR maps to itself; when it is true, the cases fall
	 * through and end at YEAR.
	 */
	protected TimeUnit getCoarserUnit(TimeUnit unit) {
		boolean cE = Controller.isEnabled();
		switch (timeScale.unit) {
		case SECONDLY: {
			unit = TimeUnit.MINUTLY;
			if (!cE)
				return unit;
		}
		case MINUTLY: {
			unit = TimeUnit.HOURLY;
			if (!cE)
				return unit;
		}
		case HOURLY: {
			unit = TimeUnit.HALF_DAY;
			if (!cE)
				return unit;
		}
		case HALF_DAY: {
			unit = TimeUnit.WEEKLY;
			if (!cE)
				return unit;
		}
		case WEEKLY: {
			unit = TimeUnit.MONTHLY;
			if (!cE)
				return unit;
		}
		case MONTHLY: {
			unit = TimeUnit.YEAR;
			if (!cE)
				return unit;
			unit = TimeUnit.YEAR;
			return unit;
		}
		case YEAR: {
			unit = TimeUnit.YEAR;
			return unit;
		}
		default:
			return unit;
		}
	}

	/**
	 * Mirror of getCoarserUnit, also based on timeScale.unit: MINUTLY gives SECONDLY, MONTHLY
	 * gives WEEKLY, YEAR gives MONTHLY, and SECONDLY stays SECONDLY. With Controller.isEnabled()
	 * true, the cases from SECONDLY to MONTHLY fall through to MONTHLY.
	 */
	protected TimeUnit getFinerUnit(TimeUnit unit) {
		boolean cE = Controller.isEnabled();
		switch (timeScale.unit) {
		case SECONDLY: {
			unit = TimeUnit.SECONDLY;
			if (!cE)
				return unit;
		}
		case MINUTLY: {
			unit = TimeUnit.SECONDLY;
			if (!cE)
				return unit;
		}
		case HOURLY: {
			unit = TimeUnit.MINUTLY;
			if (!cE)
				return unit;
		}
		case HALF_DAY: {
			unit = TimeUnit.HOURLY;
			if (!cE)
				return unit;
		}
		case WEEKLY: {
			unit = TimeUnit.HALF_DAY;
			if (!cE)
				return unit;
		}
		case MONTHLY: {
			unit = TimeUnit.WEEKLY;
			if (!cE)
				return unit;
			unit = TimeUnit.MONTHLY;
			return unit;
		}
		case YEAR: {
			unit = TimeUnit.MONTHLY;
			return unit;
		}
		default:
			return unit;
		}
	}

	/**
	 * Copies base's fields into a new Calendar with one field moved by shift, for example shift
	 * steps of 7 days in WEEKLY mode. The default Calendar is lenient, so overflow carries over:
	 * minute 59 + 1 rolls into the next hour, and the 31st plus one month lands a few days into
	 * the month after next. The millisecond field is not set, so it keeps the value taken from the
	 * current time. Each case returns only when Controller.isActive() is true.
	 */
	protected Calendar shiftCalendar(Calendar base, TimeUnit unit, int shift) {
		boolean active = Controller.isActive();
		Calendar result = Calendar.getInstance();
		switch (unit) {
		case SECONDLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND)
							+ shift);
			if (active)
				return result;
		}
		case MINUTLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE) + shift,
					base.get(Calendar.SECOND));
			if (active)
				return result;
		}
		case HOURLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY) + shift,
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND));
			if (active)
				return result;
		}
		case HALF_DAY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH) + shift,
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND));
			if (active)
				return result;
		}
		case WEEKLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH) + 7 * shift,
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND));
			if (active)
				return result;
		}
		case MONTHLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH)
					+ shift, base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND));
			if (active)
				return result;
		}
		case YEAR: {
			result.set(base.get(Calendar.YEAR) + shift,
					base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND));
			if (active)
				return result;
			return null;
		}
		default:
			return null;
		}
	}

	/**
	 * Like shiftCalendar, but it also zeroes every field finer than the unit, so the result is the
	 * start of the period that lies shift periods from base. Each case returns only when
	 * Controller.isEnabled() is false.
	 */
	protected Calendar getPeriodStart(Calendar base, TimeUnit unit, int shift) {
		boolean cE = Controller.isEnabled();
		Calendar result = Calendar.getInstance();
		switch (unit) {
		case SECONDLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND)
							+ shift);
			if (!cE)
				return result;
		}
		case MINUTLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE) + shift, 0);
			if (!cE)
				return result;
		}
		case HOURLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY) + shift, 0, 0);
			if (!cE)
				return result;
		}
		case HALF_DAY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH) + shift, 0, 0, 0);
			if (!cE)
				return result;
		}
		case WEEKLY: {
			// weeks start on Monday
			int weekday = base.get(Calendar.DAY_OF_WEEK);
			int monthDay = base.get(Calendar.DAY_OF_MONTH);
			// Maps DAY_OF_WEEK to days since Monday: Monday (2) gives 0, Saturday (7) gives 5,
			// Sunday (1) gives 6. For example, a Thursday the 16th (5 → 3) gives Monday the 13th,
			// and a Sunday the 19th gives Monday the 13th as well.
			int dayOfWeek = (weekday == 1) ? 6 : weekday - 2;
			monthDay -= dayOfWeek;
			monthDay += WEEKDAY_COUNT * shift;
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					monthDay, 0, 0, 0);
			if (!cE)
				return result;
		}
		case MONTHLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH)
					+ shift, 1, 0, 0, 0);
			if (!cE)
				return result;
		}
		case YEAR: {
			result.set(base.get(Calendar.YEAR) + shift, 0, 1, 0, 0, 0);
			if (!cE)
				return result;
			return null;
		}
		default:
			return null;
		}
	}

	/**
	 * Returns the start of the next period. The unit cases from SECONDLY to MONTHLY use shift like
	 * getPeriodStart; WEEKLY and YEAR ignore it and always step to the next Monday or the next
	 * January 1. Each case returns only when Controller.isActive() is true.
	 */
	public Calendar getNextPeriodStart(Calendar base, TimeUnit unit, int shift) {
		Calendar result = Calendar.getInstance();
		boolean active = Controller.isActive();
		switch (unit) {
		case SECONDLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE), base.get(Calendar.SECOND)
							+ shift);
			if (active)
				return result;
		}
		case MINUTLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY),
					base.get(Calendar.MINUTE) + shift, 0);
			if (active)
				return result;
		}
		case HOURLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH),
					base.get(Calendar.HOUR_OF_DAY) + shift, 0, 0);
			if (active)
				return result;
		}
		case HALF_DAY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH) + shift, 0, 0, 0);
			if (active)
				return result;
		}
		case WEEKLY: {
			// days until the next Monday
			int monthDay = 9 - base.get(Calendar.DAY_OF_WEEK);
			// For Sunday, 9 - 1 would give 8; 1 is used instead, since Monday is the next day.
			if (base.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				monthDay = 1;
			// 9 - DAY_OF_WEEK counts the days to the next Monday: Monday (2) gives 7, Tuesday (3)
			// gives 6, Saturday (7) gives 2.
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH),
					base.get(Calendar.DAY_OF_MONTH)
							+ monthDay, 0, 0, 0);
			if (active)
				return result;
		}
		case MONTHLY: {
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH)
					+ shift, 1, 0, 0, 0);
			if (active)
				return result;
		}
		case YEAR: {
			// Month index 12 is normalised by the lenient Calendar to January of the next year,
			// for any starting month.
			int monthsLeft = 12 - base.get(Calendar.MONTH);
			result.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH)
					+ monthsLeft, 1, 0, 0, 0);
			if (active)
				return result;
			return null;
		}
		default:
			return null;
		}
	}

	/**
	 * Moves the given Calendar in place by direction steps of the unit and repaints. Callers pass
	 * viewCalendar, so this pans the view. With Controller.isEnabled() false only the unit's own
	 * field changes.
	 */
	protected void moveCalendar(Calendar calendar, TimeUnit unit,
			int direction) {
		int year = calendar.get(Calendar.YEAR);
		boolean cE = Controller.isEnabled();
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		switch (unit) {
		case SECONDLY: {
			second += direction;
			if (!cE)
				break;
		}
		case MINUTLY: {
			minute += direction;
			if (!cE)
				break;
		}
		case HOURLY: {
			hour += direction;
			if (!cE)
				break;
		}
		case HALF_DAY: {
			day += direction;
			if (!cE)
				break;
		}
		case WEEKLY: {
			day += WEEKDAY_COUNT * direction;
			if (!cE)
				break;
		}
		case MONTHLY: {
			month += direction;
			break;
		}
		default:
			break;
		}
		// Writes all six fields back at once; leniency carries overflow, for example day 32 of a
		// 31-day month becomes the 1st of the next month.
		calendar.set(year, month, day, hour, minute, second);
		repaint();
	}

	/**
	 * Draws the whole view. It fills the clip area with the background, shifts the origin by the
	 * clip position, turns on antialiasing and bicubic interpolation, and then runs a full
	 * drawOverlays pass at the pointer position. The transform is reset before the image call.
	 */
	@Override
	public void update(Graphics g) {
		Image dbImage = null;
		Rectangle appletRect = g.getClipBounds();
		Graphics dbg = g;
		dbg.setColor(getBackground());
		dbg.fillRect(0, 0, appletRect.width, appletRect.height);
		dbg.setColor(getForeground());
		dbg.translate(-appletRect.x, -appletRect.y);
		Graphics2D g2 = (Graphics2D) dbg;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		drawOverlays(true, getMousePosition(true), g2, interaction);
		g2.setTransform(new AffineTransform());
		g.drawImage(dbImage, appletRect.x, appletRect.y, this);
	}

	/**
	 * Text table read by index all over this class; it is filled once in the static initializer
	 * below.
	 */
	private static final String[] labels;

	// decodes the label table and sets up the layout sizes
	static {
		String[] decoded = new String[66];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 11;
		int position = -1;
		outer:
		while (true) {
			int key = 2;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 97;
						break;
					case 1:
						mask = 19;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 108;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 85;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				if (stage == 0) {
					decoded[count++] = value;
					if ((position += chunkLength) >= dataLength) {
						break outer;
					}
					chunkLength = data.charAt(position);
				} else {
					decoded[count++] = value;
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = 9;
					position = -1;
				}
				key = 73;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		labels = decoded;
		// Layout sizes in pixels. The height of every header band and row is derived from these
		// values.
		leftMargin = 400;
		topRowHeight = 40;
		bottomRowHeight = 40;
		// The header bottom is 40 + 40 = 80. headerHeight, declared after this block, copies it.
		// Static initializers run in textual order, so declaring that field above this block would
		// leave it at 0.
		dayRowTop = topRowHeight;
		dayRowBottom = dayRowTop + bottomRowHeight;
		entryHeaderHeight = 40;
		entryRowHeight = 30;
		// Text height is 80% of the row height: (int) (0.8 * 30) = 24.
		entryTextHeight = (int) (0.8 * entryRowHeight);
	}

	/** The height of the view's time header, above the first row. */
	public static int headerHeight = dayRowBottom;

	/**
	 * The period that the calendar view shows, published for the controller's refresh: its start and end,
	 * its column unit and span in milliseconds; the other settings are the controller's view choices.
	 */
	public static Calendar viewStart = Calendar.getInstance();
	public static Calendar viewEnd = Calendar.getInstance();
	public static TimeUnit viewStep = TimeUnit.MONTHLY;
	public static long viewRange;
	public static int viewMode;
	public static double viewZoom = 1.0;
	public static int viewScope;
	public static String viewFilter = "";
	public static int viewOrder;
	public static int viewGroup;
	public static int viewStyle;

	/** Publishes the period in view (see {@link #viewStart}). */
	protected void publishView() {
		// Clones are used so later changes to viewCalendar do not move the published start.
		// viewEnd is one span of the current unit after the start, so a span of 3600 s makes
		// viewRange 3,600,000 ms.
		viewStart = (Calendar) viewCalendar.clone();
		viewEnd = (Calendar) viewCalendar.clone();
		viewEnd.setTimeInMillis(viewStart.getTimeInMillis() + (long) (1000 * timeScale.unit.getSpanSeconds(viewStart)));
		viewStep = timeScale.unit;
		viewRange = viewEnd.getTimeInMillis() - viewStart.getTimeInMillis();
	}

	/** Makes the view as high as its rows need and returns that height. */
	public int computeHeight() {
		// Does the same as updatePreferredSize but also returns the height.
		int height = getPreferredHeight();
		setPreferredSize(new Dimension(getWidth(), height));
		revalidate();
		return height;
	}

	/**
	 * Value of the column offset columns right of the first, wrapped per unit. Seconds and minutes
	 * wrap at 60 and hours at 24. MONTHLY gives Calendar month indexes 0–11, for example 10 + 3 =
	 * 13 % 12 = 1. Units without a case give -1.
	 */
	protected int getLabelValue(int offset) {
		switch (timeScale.unit) {
		case SECONDLY:
			return (timeScale.firstLabel + offset) % 60;
		case MINUTLY:
			return (timeScale.firstLabel + offset) % 60;
		case HOURLY:
			return (timeScale.firstLabel + offset) % 24;
		case HALF_DAY: {
			// Only one week is subtracted, for example Friday (6) + 3 = 9 becomes 2 (Monday).
			int weekday = timeScale.firstLabel + offset;
			if (weekday > 7) {
				weekday -= 7;
			}
			return weekday;
		}
		case WEEKLY: {
			// Week numbers run 1–52: 50 + 2 = 52 % 52 = 0, which is shown as 52, and 53 becomes 1.
			int week = (timeScale.firstLabel + offset) % 52;
			return week == 0 ? 52 : week;
		}
		case MONTHLY:
			return (timeScale.firstLabel + offset) % 12;
		default:
			return -1;
		}
	}

	/**
	 * Turns a value from getLabelValue into column text. HALF_DAY and MONTHLY give weekday and
	 * month names; the other units give the number, with a prefix or suffix from the label table
	 * for WEEKLY and MINUTLY. Units without a case give an empty label.
	 */
	protected String formatLabel(int unit) {
		String label = "";
		switch (timeScale.unit) {
		case SECONDLY: {
			label += unit + "";
			return label;
		}
		case MINUTLY: {
			label += unit + labels[54];
			return label;
		}
		case HOURLY: {
			label += unit + "";
			return label;
		}
		case HALF_DAY: {
			return getWeekdayName(unit);
		}
		case WEEKLY: {
			label += labels[49] + unit;
			return label;
		}
		case MONTHLY: {
			return getMonthName(unit);
		}
		default:
			return "";
		}
	}

	/**
	 * Expects Calendar DAY_OF_WEEK values 1–7; any other value keeps the fallback entry of the
	 * label table.
	 */
	protected String getWeekdayName(int offset) {
		String label = labels[55];
		if (offset == Calendar.MONDAY) {
			label = labels[56];
		} else if (offset == Calendar.TUESDAY) {
			label = labels[2];
		} else if (offset == Calendar.WEDNESDAY) {
			label = labels[14];
		} else if (offset == Calendar.THURSDAY) {
			label = labels[58];
		} else if (offset == Calendar.FRIDAY) {
			label = labels[26];
		} else if (offset == Calendar.SATURDAY) {
			label = labels[22];
		} else if (offset == Calendar.SUNDAY) {
			label = labels[39];
		}
		return label;
	}

	/**
	 * Expects Calendar month indexes 0–11; any other value keeps the fallback entry.
	 */
	protected String getMonthName(int offset) {
		String label = labels[53];
		if (offset == Calendar.JANUARY) {
			label = labels[62];
		} else if (offset == Calendar.FEBRUARY) {
			label = labels[1];
		} else if (offset == Calendar.MARCH) {
			label = labels[52];
		} else if (offset == Calendar.APRIL) {
			label = labels[32];
		} else if (offset == Calendar.MAY) {
			label = labels[28];
		} else if (offset == Calendar.JUNE) {
			label = labels[15];
		} else if (offset == Calendar.JULY) {
			label = labels[16];
		} else if (offset == Calendar.AUGUST) {
			label = labels[47];
		} else if (offset == Calendar.SEPTEMBER) {
			label = labels[4];
		} else if (offset == Calendar.OCTOBER) {
			label = labels[3];
		} else if (offset == Calendar.NOVEMBER) {
			label = labels[7];
		} else if (offset == Calendar.DECEMBER) {
			label = labels[60];
		}
		return label;
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {
		
	}

	@Override
	public void componentResized(ComponentEvent e) {
		
	}

	@Override
	public void componentShown(ComponentEvent e) {
		
	}

	/**
	 * Only repaints; Ctrl for wheel zooming is recorded in onKeyDown.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		repaint();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		repaint();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Without Ctrl recorded, the wheel event is handed to the scroll pane, which must have been
	 * set through setScrollPane first. With Ctrl, the wheel changes the time unit one step and
	 * then moves the view: onto the selected or focused item if there is one, otherwise so that
	 * the middle of the view stays in place.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		boolean enabled = Controller.isEnabled();
		if (pressedKeyCode != KeyEvent.VK_CONTROL) {
			// The event source is changed to the scroll pane so it handles the event as its own.
			e.setSource(scrollPane);
			scrollPane.dispatchEvent(e);
			if (!enabled)
				return;
		}
		TimeUnit previousUnit = timeScale.unit;
		int wheelRotation = e.getWheelRotation();
		// Rotating away from the user (negative) steps to a coarser unit.
		if (wheelRotation < 0) {
			TimeUnit unit = getCoarserUnit(timeScale.unit);
			// YEAR has no header layout in updateScaleLabels, so zooming out stops at MONTHLY.
			if (TimeUnit.YEAR == unit) {
				unit = TimeUnit.MONTHLY;
			}
			timeScale.unit = unit;
		}
		// Rotating toward the user steps to a finer unit; with Controller.isEnabled() true this
		// also runs after the coarser step.
		if (wheelRotation >= 0 || enabled) {
			TimeUnit unit = getFinerUnit(timeScale.unit);
			timeScale.unit = unit;
		}

		// Column count and labels must follow the new unit before the view is centred with
		// columnCount below.
		updateScaleLabels();
		
		// A selected item replaces the focused one, and the focus is kept for later zoom steps
		// until a double-click on empty space clears it.
		LeafNode destAppointment = interaction.selectedItem;
		if (destAppointment != null) {
			focusedAppointment = destAppointment;
		}
		if (focusedAppointment != null) {
			viewCalendar.setTime(focusedAppointment.getStartTime()
					.getTime());
			// Puts the focused item's start columnCount/2 periods of the new unit right of the
			// left edge.
			Calendar startTime = shiftCalendar(viewCalendar,
					timeScale.unit, (-timeScale.columnCount / 2));
			viewCalendar.setTime(startTime.getTime());
			if (!enabled) {
				repaint();
				pressedKeyCode = -1;
				return;
			}
		}
		// keeps the middle of the view in place after the scale change
		Calendar cutoffCalendar = offsetToCalendar(getWidth()
				- leftMargin, viewCalendar, previousUnit, getWidth());
		Calendar cutoffFineCalendar = offsetToCalendar(getWidth()
				- leftMargin, viewCalendar, timeScale.unit, getWidth());
		long dateDiff = cutoffCalendar.getTimeInMillis() - viewCalendar.getTimeInMillis();
		long fineDiff = cutoffFineCalendar.getTimeInMillis() - viewCalendar.getTimeInMillis();
		// Both cutoffs lie one full axis width right of the edge, so dateDiff and fineDiff are the
		// old and new spans, up to whole-second rounding. Moving the start by half their
		// difference keeps the midpoint. For example, going from 24 h to 2 h gives (2 h - 24 h) /
		// 2 = -11 h, so the start moves 11 h later and the middle stays at old start + 12 h.
		long compDiff = fineDiff - dateDiff;
		compDiff /= 2;
		viewCalendar.setTimeInMillis(viewCalendar.getTimeInMillis() - compDiff);
		repaint();
		pressedKeyCode = -1;
	}

	private ChangeListener viewportListener;

	/**
	 * Height needed for the header and every shown group: 80 for the header, plus 40 per group and
	 * 30 per child. For example, two groups with 3 and 0 children give 80 + 40 + 90 + 40 = 250.
	 * Without a controller only the header height is returned.
	 */
	protected int getPreferredHeight() {
		boolean cE = Controller.isActive();
		int preferredHeight = 0;
		preferredHeight += topRowHeight + bottomRowHeight;
		Controller state = host.getController();
		if (state == null)
			return preferredHeight;
		Iterator iterator = state.getNodes().iterator();
		boolean skipCheck = !cE;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			FileNode parent = (FileNode) iterator.next();
			// In tree mode every node is counted; otherwise only nodes that report isMovable.
			if ((!state.isTreeMode() && parent.isMovable())
					|| state.isTreeMode()) {
				preferredHeight += entryHeaderHeight;
				ArrayList children = parent.getChildren();
				preferredHeight += (children != null) ? children.size()
						* entryRowHeight : 0;
			}
		}
		return preferredHeight;
	}

	/**
	 * host and its controller must be non-null, since the panel registers as the controller's
	 * observer right away. It also adds itself as its own mouse, wheel and key listener and
	 * becomes focusable.
	 */
	public CalendarPanel(MainFrame2 host) {
		this.host = host;
		this.host.getController().addObserver(this);
		setBackground(backgroundColor);
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		addMouseWheelListener(this);
		setFocusable(true);
		requestFocusInWindow();
		addComponentListener(new ComponentResizeHandler(this));
		addFocusListener(new FocusHandler5(this));
		// Created here so setScrollPane always has a listener to attach.
		viewportListener = new ViewportChangeHandler(this);
		transform.setToIdentity();
	}

	Rectangle viewRect;

	protected JScrollPane scrollPane = null;

	/**
	 * Moves the viewport listener from the old pane to the new one, so only the current pane's
	 * viewport notifies this panel; null detaches without attaching.
	 */
	public void setScrollPane(JScrollPane scrollPane) {
		if (this.scrollPane != null) {
			this.scrollPane.getViewport().removeChangeListener(
					viewportListener);
		}
		this.scrollPane = scrollPane;
		if (this.scrollPane != null) {
			this.scrollPane.getViewport().addChangeListener(viewportListener);
		}
	}

	/**
	 * The preferred size is refreshed before drawing, and the view is drawn before super.paint, so
	 * child components of the layered pane paint over it.
	 */
	@Override
	public void paint(Graphics g) {
		updatePreferredSize();
		update(g);
		super.paint(g);
	}

	protected MainFrame2 host = null;
	protected Calendar selectionStart = Calendar.getInstance();
	protected Calendar selectionEnd = Calendar.getInstance();
	/**
	 * Hit-test state shared by all mouse handlers: drawOverlays fills it during passes with
	 * drawing off, and the handlers read selectedItem, primarySource, secondarySource and
	 * menuSource from it.
	 */
	protected DefaultInteraction interaction = new DefaultInteraction();

	/**
	 * Item that zooming keeps in view; set from the selection in mouseWheelMoved and cleared by a
	 * double-click on empty space.
	 */
	LeafNode focusedAppointment = null;

	/**
	 * Button, view time and point of the last press; mouseDragged pans relative to these.
	 */
	protected int pressButton;
	protected Calendar pressTime = null;
	protected Point2 dragOrigin = new Point2();
	protected Point2 releasePoint = new Point2();

	private static boolean isInteractive(){
		return true;
	}

	/**
	 * Left clicks select and centre. A hit-test pass finds the item under the point; a movable
	 * item becomes the drag reference, and a double-click centres the view on the item's start, or
	 * on the clicked time when nothing was hit. The right button, or a left click with
	 * Controller.isEnabled() true, then runs a second hit-test that opens the context menu for a
	 * movable item and shows an information dialog for any item that was hit.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		Point point = e.getPoint();
		System.out.println(new StringBuilder(labels[65]).append(point).toString());
		boolean isEnabled = Controller.isEnabled();
		MenuContext menu = null;
		DefaultInteraction selection = interaction;
		switch (e.getButton()) {
		case MouseEvent.BUTTON1: {
			selection.reset();
			selection.holdDelay = 500;
			selection.buttonCode = e.getButton();
			selection.clickCount = e.getClickCount();
			// Hit-test only: update is false and g is null, so the controller just fills the
			// selection fields for this point.
			drawOverlays(false, point, null, getInteraction());
			if (selection.selectedItem != null
					&& selection.selectedItem == selection.primarySource
					&& selection.selectedItem.isMovable()) {
				// Only the primary source counts as a drag target; its current times become the
				// base that mouseDragged offsets from.
				dragStartTime.setTime(selection.selectedItem
						.getStartTime().getTime());
				dragEndTime.setTime(selection.selectedItem.getEndTime()
						.getTime());
			}
			if (selection.selectedItem != null
					&& selection.clickCount == 2) {
				viewCalendar.setTime(selection.selectedItem
						.getStartTime().getTime());
				// Shifts back by half the columns, as setViewDate does, so the item's start lands
				// near the middle.
				Calendar helperTime = getNextPeriodStart(
						viewCalendar, timeScale.unit,
						(-timeScale.columnCount / 2));
				viewCalendar.setTime(helperTime.getTime());
			}
			// Anything other than the primary source is not kept as the selection.
			if (selection.selectedItem != selection.primarySource) {
				selection.selectedItem = null;
			}
			if (selection.primarySource == null
					&& selection.secondarySource == null) {
				selection.selectedItem = null;
				if (selection.clickCount == 2) {
					this.focusedAppointment = null;
					// point.x - leftMargin is the position on the time axis, so the clicked time
					// becomes the start from which the view is shifted back by half the columns.
					Calendar dateCalendar = offsetToCalendar(
							(point.x - leftMargin), viewCalendar,
							timeScale.unit, getWidth());
					viewCalendar.setTime(dateCalendar.getTime());
					Calendar helperTime = shiftCalendar(viewCalendar,
							timeScale.unit, (-timeScale.columnCount / 2));
					viewCalendar.setTime(helperTime.getTime());
				}
			}
			repaint();
			if (!isEnabled)
				return;
			break;
		}
		// The right button skips the left-click block and goes straight to the menu hit-test
		// below.
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}
		selection.reset();
		selection.holdDelay = 500;
		selection.buttonCode = e.getButton();
		selection.buttonCode = e.getClickCount();
		drawOverlays(false, point, null, selection);
		// The menu and the dialog appear only for the primary source under the point.
		if (selection.selectedItem != null
				&& selection.selectedItem == selection.primarySource) {
			if (selection.selectedItem.isMovable()) {
				menu = new MenuContext(selection.selectedItem, e,
						this);
				menu.show();
				if (!isEnabled)
					return;
			}
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(getHost(), labels[33],
					labels[0],
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * One drag step. It first picks a mode from where the press hit the selected item, then clamps
	 * the time offset of the pointer and moves or resizes the item with it, notifying the
	 * controller. It then pans the view for a left-button drag. Every change is measured from the
	 * press (dragOrigin, pressTime, dragStartTime, dragEndTime), so the result depends only on the
	 * current pointer, not on earlier drag events.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		int diffX = (int) (e.getX() - dragOrigin.x);
		int diffY = (int) (e.getY() - dragOrigin.y);
		boolean isEnabled = Controller.isEnabled();
		String dragMode = "";
		LeafNode aptmt = interaction.selectedItem;
		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		Calendar minStart = Calendar.getInstance();
		Calendar.getInstance();
		Calendar maxEnd = Calendar.getInstance();
		Calendar maxStart = Calendar.getInstance();
		if (interaction.selectedItem != null) {
			startTime = interaction.selectedItem.getStartTime();
			endTime = interaction.selectedItem.getEndTime();
			minStart = interaction.selectedItem.getMinStartTime();
			interaction.selectedItem.refreshBounds();
			maxEnd = interaction.selectedItem.getMaxEndTime();
			maxStart = interaction.selectedItem.getMaxStartTime();
		}
		// decides from the press position which part of the item is dragged
		selectMode: {
			// For a movable primary item, the press x measured from the margin is compared with
			// the item's remembered start and end pixels, allowing 2 px either way. Any other
			// press, or no selection, gives the mode that edits no item.
			if (aptmt != null
					&& interaction.selectedItem == interaction.primarySource) {
				if (interaction.selectedItem.isMovable()) {
					int startPixel = getPixelOffset(dragStartTime, viewCalendar,
							timeScale.unit, getWidth() - leftMargin);
					int endPixel = getPixelOffset(dragEndTime, viewCalendar,
							timeScale.unit, getWidth() - leftMargin);
					int selectThreshold = 2;
					int pixel = ((int) dragOrigin.x) - leftMargin;
					if (pixel >= startPixel - selectThreshold
							&& pixel <= startPixel + selectThreshold) {
						System.out.println(labels[17]);
						dragMode = labels[13];
						if (!isEnabled)
							break selectMode;
					}
					if (pixel >= endPixel - selectThreshold
							&& pixel <= endPixel + selectThreshold) {
						System.out.println(labels[37]);
						dragMode = labels[29];
						if (!isEnabled)
							break selectMode;
					}
					if (pixel <= startPixel + selectThreshold
							|| pixel >= endPixel - selectThreshold) {
						break selectMode;
					}
					System.out.println(labels[36]);
					dragMode = labels[29];
					if (!isEnabled)
						break selectMode;
				}
				JOptionPane pane = new JOptionPane();
				pane.showMessageDialog(getHost(), labels[23],
						labels[25],
						JOptionPane.INFORMATION_MESSAGE);
				if (isEnabled)
					dragMode = labels[35];
			} else {
				dragMode = labels[35];
			}
		}
		long dragStartOffset = 0;
		long appointmetStartOffset = 0;
		if (interaction.selectedItem != null) {
			// Both points use the same base and width, so only their x difference matters: 100 px
			// on an 800 px axis is one eighth of the unit's span.
			Calendar dragStart = offsetToCalendar(dragOrigin.x, viewCalendar,
					timeScale.unit, getWidth());
			Calendar dragEnd = offsetToCalendar(e.getX(), viewCalendar,
					timeScale.unit, getWidth());
			long tmem = dragEnd.getTimeInMillis()
					- (dragStart.getTimeInMillis());
			dragStartOffset = tmem;
			appointmetStartOffset = interaction.selectedItem.getDuration();
		}
		long temp0 = maxEnd.getTimeInMillis()
				- (dragStartTime.getTimeInMillis());
		long temp1 = maxStart.getTimeInMillis()
				- (dragStartTime.getTimeInMillis()
						+ appointmetStartOffset);
		long drag = Math.max(dragStartOffset,
				minStart.getTimeInMillis()
						- (dragStartTime.getTimeInMillis()));
		// The offset is clamped between the item's bounds. For example, with the drag starting at
		// 10:00, an offset of +3 h, minStart 09:00, maxEnd 12:00, a duration of 1 h and maxStart
		// 14:00, drag = min(max(3 h, -1 h), min(2 h, 3 h)) = 2 h.
		drag = Math.min(drag, Math.min(temp0, temp1));
		String temp2 = dragMode;
		// labels[29] moves the whole item by the clamped offset and keeps its duration. labels[8]
		// moves only the start edge and labels[9] only the end edge, both with the unclamped
		// offset. Any other mode leaves the item alone and skips straight to panning.
		resize: {
			startEdge: {
				if (temp2.equals(labels[9])) {
					break startEdge;
				}
				if (temp2.equals(labels[29])) {
					startTime.setTimeInMillis(dragStartTime.getTimeInMillis()
							+ drag);
					endTime.setTimeInMillis(startTime.getTimeInMillis()
							+ appointmetStartOffset);
					interaction.selectedItem.setChanged(true);
					host.getController().notifyChange(
							(ExtendedSymbol) interaction.selectedItem);
					if (!isEnabled)
						return;
				} else if (!temp2.equals(labels[8])) {
					break resize;
				}
				// A start pushed to or past the end is held 20 ms before it when
				// Controller.isEnabled() is false.
				if ((dragStartTime.getTimeInMillis() + dragStartOffset) >= endTime
						.getTimeInMillis()) {
					startTime.setTimeInMillis((endTime.getTimeInMillis()) - 20);
					if (isEnabled)
						startTime.setTimeInMillis(dragStartTime
								.getTimeInMillis() + dragStartOffset);
				} else {
					startTime.setTimeInMillis(dragStartTime.getTimeInMillis()
							+ dragStartOffset);
				}
				interaction.selectedItem.setDuration((endTime
						.getTimeInMillis())
						- (startTime.getTimeInMillis()));
				interaction.selectedItem.setChanged(true);
				host.getController().notifyChange(
						(ExtendedSymbol) interaction.selectedItem);
				if (!isEnabled)
					return;
			}
			// Likewise, an end pushed to or before the start is held 20 ms after it, and the
			// duration is then recomputed from both edges.
			if ((dragEndTime.getTimeInMillis() + dragStartOffset) <= startTime
					.getTimeInMillis()) {
				endTime.setTimeInMillis((startTime.getTimeInMillis()) + 20);
				if (isEnabled)
					endTime.setTimeInMillis(dragEndTime
							.getTimeInMillis() + dragStartOffset);
			} else {
				endTime.setTimeInMillis(dragEndTime.getTimeInMillis()
						+ dragStartOffset);
			}
			interaction.selectedItem.setDuration((endTime
					.getTimeInMillis())
					- (startTime.getTimeInMillis()));
			interaction.selectedItem.setChanged(true);
			host.getController().notifyChange(
					(ExtendedSymbol) interaction.selectedItem);
			if (!isEnabled)
				return;
		}
		if (pressButton == MouseEvent.BUTTON1) {
			// Integer division gives whole steps, so 250 px at 100 px per step pans 2 steps and
			// -250 pans -2. Dragging right moves the view back in time. pressTime must have been
			// set by mousePressed.
			int shift = diffX
					/ (timeScale.unit.getPixelsPerStep(pressTime, getWidth() - leftMargin));
			Controller state = null;
			if (host != null)
				state = host.getController();
			if (state != null) {
				// The view is reset to its time at the press before moving, so the pan is always
				// measured from the press.
				viewCalendar.setTime(pressTime.getTime());
				moveCalendar(viewCalendar, timeScale.unit, -shift);
			}
		}
		repaint();
	}

	protected String formatDate() {
		// Calendar months are 0-based, so one is added.
		int month = viewCalendar.get(Calendar.MONTH) + 1;
		viewCalendar.get(Calendar.HOUR_OF_DAY);
		int year = viewCalendar.get(Calendar.YEAR);
		int day = viewCalendar.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder().append(day).append("").append(month < 10 ? "" : "").append(month).append("")
				.append(year).toString();
	}

	protected String formatHour() {
		return String.valueOf(viewCalendar.get(Calendar.HOUR_OF_DAY));
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The panel listens to the host settings only while the pointer is over it; entering adds
		// the listener and exiting removes it again.
		host.getSettings().addListener(this);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		host.getSettings().removeListener(this);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Each move resets the interaction, hit-tests at the pointer and updates the hover popup
		// from the result.
		Point point = e.getPoint();
		Point screenPoint = e.getLocationOnScreen();
		interaction.reset();
		drawOverlays(false, point, null, getInteraction());
		showContextMenu(point, screenPoint);
	}

	private PopupSource currentMenu;

	/**
	 * Picks the popup source by priority: the panel's own source when the hit-test set menuSource,
	 * otherwise the primary source, then the secondary one. With no source the popup is hidden at
	 * the pointer's screen position.
	 */
	public void showContextMenu(Point point, Point screenPoint) {
		boolean cE = Controller.isActive();
		PopupSource menuSource = null;
		if (interaction.menuSource != null) {
			menuSource = new CalendarPopupSource(this);
		} else if (interaction.primarySource != null) {
			menuSource = interaction.primarySource;
		} else if (interaction.secondarySource != null) {
			menuSource = interaction.secondarySource;
		}
		if (menuSource != null) {
			showMenu(point, menuSource);
			if (!cE)
				resetPopup(screenPoint.x, screenPoint.y);
		} else {
			resetPopup(screenPoint.x, screenPoint.y);
		}
		repaint();
	}

	public void showMenu(Point point, PopupSource menuSource) {
		// The popup is rebuilt only when the source changes, so hovering over one item does not
		// reopen it on every move; resetPopup clears currentMenu to allow that again.
		if (menuSource != currentMenu) {
			currentMenu = menuSource;
			String title = null;
			String content = labels[10] + labels[44];
			if (title != null)
				content += labels[30]
						+ title
						+ labels[48];
			content += menuSource.getTitle();
			content += labels[64];
			content += labels[12];
			showPopup(point, new BaseMessage(content));
		}
	}

	private void showPopup(Point point, @Nullable2 LocalizedMessage message) {
		// A null message hides any popup instead of showing an empty one.
		if (message == null) {
			resetPopup(Float.MAX_VALUE, Float.MIN_VALUE);
			return;
		}
		ItemGroup listing = new ItemGroup();
		listing.addItem(null, message);
		CaptureSource.showAt(listing, this, point.x, point.y);
	}

	/**
	 * Clearing currentMenu lets showMenu show the same source again later.
	 */
	public void resetPopup(float mouseScreenX, float mouseScreenY) {
		currentMenu = null;
		CaptureSource.hideAt(mouseScreenX, mouseScreenY);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Records the press point and view time that mouseDragged measures the drag and the pan
		// against.
		int x = e.getX();
		int y = e.getY();
		dragOrigin.x = x;
		dragOrigin.y = y;
		pressTime = Calendar.getInstance();
		pressTime.setTime(viewCalendar.getTime());
		pressButton = e.getButton();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		boolean cE = Controller.isActive();
		Point2 helperPoint = new Point2(e.getX(), e.getY());
		switch (e.getButton()) {
		case MouseEvent.BUTTON1: {
			interaction.reset();
			interaction.buttonCode = e.getButton();
			// If an item is still selected after the reset, its new times become the base for the
			// next drag, so a later drag continues from where this one left the item.
			if (interaction.selectedItem != null
					&& interaction.selectedItem.isMovable()) {
				dragStartTime.setTime(interaction.selectedItem
						.getStartTime().getTime());
				dragEndTime.setTime(interaction.selectedItem.getEndTime()
						.getTime());
				releasePoint = helperPoint;
			}
			repaint();
			break;
		}
		default:
			break;
		}
	}

	private static JButton createButton(String caption, String tooltip,
			ActionListener listener) {
		JButton button = new JButton(caption);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	public boolean moveBackward() {
		// moveCalendar already repaints, so this second repaint only queues another one; the
		// method always returns true.
		moveCalendar(viewCalendar, timeScale.unit, -1);
		repaint();
		return true;
	}

	public boolean moveForward() {
		moveCalendar(viewCalendar, timeScale.unit, 1);
		repaint();
		return true;
	}

	@Override
	public void onItemCreated(PanelEvent itemEvent) {
		System.out.println(labels[43]);
	}

	@Override
	public void onItemDeleted(PanelEvent itemEvent) {
		System.out.println(labels[57]);
	}

	@Override
	public void onItemChanged(PanelEvent event) {
		System.out.println(labels[51]);
	}

	/**
	 * These item events only trigger a redraw.
	 */
	@Override
	public void onItemRefreshed(PanelEvent event) {
		repaint();
	}

	@Override
	public void onItemUpdated(PanelEvent event) {
		repaint();
	}

	@Override
	public void onItemStarted(PanelEvent event) {
		repaint();
	}

	@Override
	public void onItemEnded(PanelEvent event) {
		repaint();
	}

	@Override
	public void onItemResized(PanelEvent event) {
		repaint();
	}

	/**
	 * Records Ctrl so that the next wheel event zooms instead of scrolling; every key returns
	 * true.
	 */
	@Override
	public boolean onKeyDown(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_CONTROL: {
			pressedKeyCode = KeyEvent.VK_CONTROL;
			return true;
		}
		default:
			return true;
		}
	}

	@Override
	public void onItemMoved(PanelEvent event) {
		System.out.println(labels[59]);
	}

	@Override
	public void onItemLocked(PanelEvent event) {
	}

	@Override
	public void onItemUnlocked(PanelEvent event) {
	}

	@Override
	public void onItemRemoved(PanelEvent event) {
	}

	@Override
	public void onItemSaved(PanelEvent event) {
	}

	@Override
	public void onItemLoaded(PanelEvent event) {
	}

	@Override
	public void onItemFocused(PanelEvent event) {
	}

	@Override
	public void onItemReset(PanelEvent event) {
	}

	/**
	 * Sets the range markers that drawOverlays draws as vertical lines and repaints; always
	 * returns false.
	 */
	@Override
	public boolean setRange(long starting, long ending) {
		selectionStart.setTimeInMillis(starting);
		selectionEnd.setTimeInMillis(ending);
		repaint();
		return false;
	}

	@Override
	public boolean resetRange() {
		// Collapses the range onto its start without repainting, so the markers update on the next
		// paint.
		selectionEnd.setTimeInMillis(selectionStart.getTimeInMillis());
		return false;
	}

	@Override
	public void onItemHidden(PanelEvent event) {
	}

	@Override
	public void onItemShown(PanelEvent event) {
	}

	@Override
	public void onItemExpanded(PanelEvent event) {
	}

	@Override
	public void onItemCollapsed(PanelEvent event) {
	}

	@Override
	public void onRangeListenerAdded(TimeRangeListener appointmentTimeListener) {
	}

	@Override
	public void onRangeChanged(TimeSpan startRange, TimeSpan endRange) {
	}

	@Override
	public void onItemMerged(PanelEvent event) {
	}

	@Override
	public void onItemSplit(PanelEvent event) {
	}

	@Override
	public void onItemCleared(PanelEvent event) {
	}

}
