package unnamed;

/** The row of an element on the timeline: its left edge, height and icon size in pixels. */
public class Slot {
	/**
	 * x starts at 0 until it is set. The height and the icon size start at 30 and 16.
	 */
	public int x;
	public int height = 30;
	public int iconSize = 16;
}
