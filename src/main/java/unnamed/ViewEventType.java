package unnamed;

/** The kind of a view event ({@link ChangeEvent2}). */
public enum ViewEventType {
	SELECTION_CHANGED
}
