/*
 * Models a period between two Calendars that holds a duplicate-free list of tasks. It can report
 * its duration, the names of its first two tasks and their parents, and a text summary. paint asks
 * each task to draw its range and records the slot in the shared PaintState. buildSlots pairs
 * overlapping tasks into new slots, each running from the later task's start to the earlier of the
 * two finishes. A static mode, set to 25 when the class loads, decides whether the loops here and
 * in SlotGroup check their bounds before the first pass.
 */
package unnamed;

import annotations.Api;
import geometry.Vector2;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TimeSlot {

	private static final int MINUTES_PER_DAY = 60 * 24;
	private static final int SECONDS_PER_DAY = 60 * MINUTES_PER_DAY;

	private String label = "";

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private boolean enabled = false;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Object resolveValue(String key) {
		return Resolver.resolve(key, this);
	}

	@Api
	public Object resolveText(String key) {
		Object result = resolveValue(key);
		if (result == null)
			return new String("");
		else
			return result.toString();
	}

	private String description = "";

	@Api
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return "";
	}

	private Calendar start;
	private Calendar end;

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}

	public String formatStart(String format) {
		return DateFormats.format(start.getTime(), format);
	}

	public String formatEnd(String format) {
		return DateFormats.format(end.getTime(), format);
	}

	public double getDurationDays() {
		long sa = start.getTimeInMillis();
		long sb = end.getTimeInMillis();
		// The integer division truncates to whole minutes before the conversion to double: 36
		// hours gives 2160 minutes, or 1.5 days, and 90 seconds counts as 1 minute.
		double minutes = (sb - sa) / 1000 / 60;
		double days = minutes / MINUTES_PER_DAY;
		return days;
	}

	public String getDurationText() {
		return new StringBuilder().append(getDurationDays()).toString();
	}

	public String formatDuration() {
		// Truncates to whole days, so 1.5 days is formatted as 1.
		return Formatter.format((long) getDurationDays());
	}

	private ArrayList<ProjectTask> items = new ArrayList<ProjectTask>();

	public ArrayList<ProjectTask> getItems() {
		return items;
	}

	@Api
	public String getFirstItemText() {
		String result = "";
		if (items != null && items.size() >= 1) {
			ProjectTask item = items.get(0);
			result = item.getName();
		}
		return result;
	}

	@Api
	public String getSecondItemText() {
		String result = "";
		if (items != null && items.size() >= 2) {
			ProjectTask item = items.get(1);
			result = item.getName();
		}
		return result;
	}

	@Api
	public String getFirstItemLabel() {
		// Uses the parent of the first task, so that task must have a parent.
		String result = "";
		if (items != null && items.size() >= 1) {
			ProjectTask item = items.get(0);
			ProjectTask parent = item.getParent();
			result = parent.getName();
		}
		return result;
	}

	@Api
	public String getSecondItemLabel() {
		String result = "";
		if (items != null && items.size() >= 2) {
			ProjectTask item = items.get(1);
			ProjectTask parent = item.getParent();
			result = parent.getName();
		}
		return result;
	}

	public boolean addItem(ProjectTask item) {
		boolean result = false;
		// The contains check uses equals, and the method returns true only when the list actually
		// changed; removeItem follows the same rule.
		if (!items.contains(item)) {
			items.add(item);
			result = true;
		}
		return result;
	}

	public boolean removeItem(ProjectTask item) {
		boolean result = false;
		if (items.contains(item)) {
			items.remove(item);
			result = true;
		}
		return result;
	}

	public boolean paint(boolean onMap, Vector2 offset, Graphics2D g2,
			Calendar Date, TimeScale scale, PaintState result, int y) {
		boolean changed = false;
		// getOffset is 90 in mode 0, so in that mode the loop draws item 0 before it checks the
		// size.
		int fixOiaAnchor = getOffset();
		// with a non-zero offset the first item is drawn before the size check
		for (int i = 0; (i == 0 && fixOiaAnchor != 0) || i < items.size(); i++) {
			ProjectTask task = items.get(i);
			if (task.drawRange(onMap, offset, g2, this, result, Date,
					scale, y, start, end)) {
				changed = true;
				// The painted list is created on first use, and this slot is added once for each
				// task that drew, so it can appear more than once.
				ArrayList<TimeSlot> painted = result.painted;
				if (painted == null) {
					painted = new ArrayList<TimeSlot>();
					result.painted = painted;
				}
				painted.add(this);
			}
		}
		return changed;
	}

	public String describe() {
		// Read here so that, in mode 0, every call also adds one to the shared Counter.
		int fixOiaAnchor = getOffset();
		String text = "";
		text += strings[5] + description + strings[10];
		text += strings[6];
		text += strings[1] + getFirstItemText() + strings[7];
		text += strings[8] + getSecondItemText() + strings[2];
		text += strings[12];
		text += strings[3];
		// Start and end are formatted with patterns taken from the string table, so both calendars
		// must be set.
		text += strings[4] + DateFormats.format(start.getTime(), strings[11])
				+ strings[9]
				+ DateFormats.format(end.getTime(), strings[14]) + strings[2];
		text += strings[13] + getDurationDays() + strings[2];
		if (fixOiaAnchor != 0)
			Counter.setCount(Counter.getCount() + 1);
		return text;
	}

	public static List<TimeSlot> buildSlots(List<ProjectTask> tasks) {
		int fixOiaAnchor = getMode();
		List<TimeSlot> result = new ArrayList<TimeSlot>();
		List<ProjectTask> todo = new ArrayList<ProjectTask>();
		// in mode 0 every loop runs its first pass before checking its bounds
		for (int i = 0; (i == 0 && fixOiaAnchor == 0) || i < tasks.size(); i++) {
			ProjectTask task = tasks.get(i);
			if (task == null || task.getStart() == null)
				continue;
			long been = task.getStart().getTimeInMillis();
			List<ProjectTask> copy = new ArrayList<ProjectTask>();
			Iterator<ProjectTask> pending = todo.iterator();
			boolean checked = fixOiaAnchor != 0;
			while (!checked || pending.hasNext()) {
				checked = true;
				copy.add(pending.next());
			}
			for (int j = 0; (j == 0 && fixOiaAnchor == 0) || j < copy.size(); j++) {
				ProjectTask item = copy.get(j);
				// A pending task that finished before this one starts is dropped; in a non-zero
				// mode it also makes no slot, but in mode 0 it is still paired once more.
				if (been > item.getFinish().getTimeInMillis()) {
					todo.remove(item);
					if (fixOiaAnchor != 0)
						continue;
				}
				// Example in a non-zero mode with A from 1 to 10, B from 5 to 8 and C from 9 to
				// 12: B with A gives a slot from 5 to 8, C with A gives one from 9 to 10, and B is
				// dropped because it ended at 8.
				TimeSlot group = new TimeSlot();
				// Both tasks of a pair are marked as summaries, and a task can join several slots.
				task.setSummary(true);
				item.setSummary(true);
				group.addItem(task);
				group.addItem(item);
				group.setStart(task.getStart());
				long ended = Math.min(item.getFinish()
						.getTimeInMillis(), task.getFinish()
						.getTimeInMillis());
				Calendar _ended = Calendar.getInstance();
				_ended.setTimeInMillis(ended);
				group.setEnd(_ended);
				result.add(group);
			}
			todo.add(task);
		}
		int number = 0;
		Iterator<TimeSlot> groups = result.iterator();
		boolean checked = fixOiaAnchor != 0;
		while (!checked || groups.hasNext()) {
			checked = true;
			TimeSlot item = groups.next();
			// Slots are numbered from 1 in creation order; in the example above they are 1 and 2.
			item.setDescription(strings[0] + (number + 1));
			number++;
		}
		return result;
	}

	/**
	 * Shared by every instance and also read by SlotGroup, so changing it alters all
	 * mode-dependent loops.
	 */
	private static int mode;

	public static void setMode(int value) {
		mode = value;
	}

	public static int getMode() {
		return mode;
	}

	public static int getOffset() {
		if (getMode() != 0)
			return 0;
		else
			return 90;
	}

	/**
	 * Fills 15 entries from two blocks, each split into pieces the way SlotLinker splits its
	 * strings. The first block starts with a 3-char piece and mask 98, and the second starts with
	 * a 25-char piece and mask 64.
	 */
	private static final String[] strings;
	static {
		// the constants are stored in two length-prefixed blocks, each decoded with its own xor key
		int len = 15;
		String[] strs = new String[len];
		int strs_i = 0;
		String s0 = "";
		int s0_len = s0.length();
		// Runs during class loading, so the mode is 25 unless setMode is called later.
		setMode(25);
		int len20 = 3;
		int pos0 = -1;
		int mask0 = 98;
		boolean secondBlock = false;
		for (;;) {
			pos0++;
			char[] c_s = s0.substring(pos0, pos0 + len20).toCharArray();
			int i = 0;
			do {
				c_s[i] ^= mask0 ^ switch (i % 7) {
				case 0:
					yield 47;
				case 1:
					yield 104;
				case 2:
					yield 41;
				case 3:
					yield 121;
				case 4:
					yield 127;
				case 5:
					yield 21;
				default:
					yield 5;
				};
				i++;
			} while (i < c_s.length);
			strs[strs_i++] = new String(c_s).intern();
			pos0 = pos0 + len20;
			if (pos0 < s0_len) {
				len20 = s0.charAt(pos0);
				continue;
			}
			if (secondBlock)
				break;
			s0 = "";
			s0_len = s0.length();
			len20 = 25;
			pos0 = -1;
			mask0 = 64;
			secondBlock = true;
		}
		strings = strs;
	};

}
