package unnamed;

import java.util.Calendar;

/** A row of the calendar and task views that the views scroll to: its top, its date and its start. */
public interface KeyframeItem {
	/** The y position of the row, in pixels. */
	int getTop();

	Calendar getDate();

	Calendar getStart();
}
