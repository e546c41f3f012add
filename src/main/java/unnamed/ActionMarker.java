package unnamed;

/** A view that follows the view events ({@link ChangeEvent2}) of the program: selections and the like. */
public interface ActionMarker {

	/** Takes a view event (hands it to {@link #onChangeEvent} by default). */
	default void handleEvent(ChangeEvent2 event) {
		// A view overriding only onChangeEvent still gets events. A view overriding handleEvent
		// bypasses onChangeEvent.
		onChangeEvent(event);
	}

	/** Takes a view event, for the views that name their handler so (nothing by default). */
	default void onChangeEvent(ChangeEvent2 event) {
	}
}
