package unnamed;

/** How a box of the timeline is drawn. */
public enum FillStyle {
	/**
	 * Two styles; code switching on this type must handle both.
	 */
	FILLED, FILLED_AND_HEDGE
}
