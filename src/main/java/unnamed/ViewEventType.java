package unnamed;

/** The kind of a view event ({@link ChangeEvent2}). */
public enum ViewEventType {
	/**
	 * The kinds of event a view can send to its listeners.
	 */
	SELECTION_CHANGED,
	/** A view's image was loaded and shown. */
	EVT_TYPE_IMAGE_OK,
	/** A view finished a request. */
	EVT_TYPE_FINISHED,
	/** A view's navigation history changed. */
	EVT_TYPE_HISTORY_CHANGE,
	EVT_TYPE_OPEN,
	EVT_TYPE_CLOSE
}
