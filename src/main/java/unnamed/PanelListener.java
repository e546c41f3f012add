package unnamed;

/** Told when a panel opens, closes, is resized, moved or changed, and when the selection of the views changes. */
public interface PanelListener {

	void onOpened(PanelEvent event);

	void onClosed(PanelEvent event);

	void onResized(PanelEvent event);

	void onMoved(PanelEvent event);

	void onChanged(PanelEvent event);

	/**
	 * Selection changes come as a ChangeEvent2, unlike the other callbacks.
	 */
	void onSelectionEvent(ChangeEvent2 event);
}
