package unnamed;

/** The row grid of a task chart: the row it marks as focused (the one a view scrolled to). */
public class Grid {
	/**
	 * A plain field: setting it does not repaint or notify anything.
	 */
	public KeyframeItem focused;
}
