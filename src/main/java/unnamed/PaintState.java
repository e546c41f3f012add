package unnamed;

import java.util.ArrayList;

/** The state of one paint pass of the timeline: the mouse event, and the hovered and selected elements. */
public class PaintState {
	/** The id of the mouse event being handled (500: click), and its click count. */
	public int eventId;
	/**
	 * Public and mutable, filled in during a pass; nothing in this class resets them between
	 * passes.
	 */
	public int clickCount;
	public Base hovered;
	public Base selected;
	/** The time slots selected on the timeline, or null. */
	public ArrayList<TimeSlot> selection;
	/** The time slots drawn under the mouse in this pass, or null. */
	public ArrayList<TimeSlot> painted;
}
