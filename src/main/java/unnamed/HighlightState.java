package unnamed;

/** How an element is drawn: plain, under the pointer, or selected. */
public enum HighlightState {
	UNSELECTED,
	HOVERED,
	SELECTED
}
