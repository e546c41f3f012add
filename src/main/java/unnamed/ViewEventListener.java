package unnamed;

/** Told of the events of the views it is attached to. */
public interface ViewEventListener {
	/**
	 * Called once for each event of an attached view.
	 */
	void onViewEvent(ViewEvent e);
}
