package unnamed;

import java.util.Calendar;

/** A calendar range of the schedule (an entry of the calendar): the span within which its tasks must lie. */
public class TreeItemRef extends LeafNode {

	public TreeItemRef(Calendar startDate, Calendar endDate) {
		// The arguments' times are copied in; the Calendar objects themselves are not kept.
		getStartTime().setTimeInMillis(startDate.getTimeInMillis());
		getEndTime().setTimeInMillis(endDate.getTimeInMillis());
	}

	public Calendar getStartDate() {
		return getStartTime();
	}

	public Calendar getEndDate() {
		return getEndTime();
	}
}
