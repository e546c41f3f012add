package unnamed;

/** Told of the edits of the scene (moves of items, removed groups). */
public interface EditEventListener {

	/**
	 * Called once for each event; the event's phase tells a start from an end.
	 */
	void onEditEvent(EditEvent event);
}
