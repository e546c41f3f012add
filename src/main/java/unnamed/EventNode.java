package unnamed;

/**
 * Represents a node that can dispatch events to registered listeners.
 * Provides helper methods for editing support, listener management
 * and firing typed events.
 */
public interface EventNode {

	/**
	 * Returns the editing modes supported by this node.
	 *
	 * @return an array of supported {@link Settings4} modes.
	 */
	public Settings4[] getModes();

	/**
	 * Returns the modes supported by this node for the given {@link CaptureTarget}.
	 * By default returns all modes of {@link #getModes()}.
	 *
	 * @param target the target to evaluate
	 * @return an array of supported modes for the given target
	 */
	public default Settings4[] getModesFor(CaptureTarget target) {
		return getModes();
	}

	/**
	 * Notifies this node that an edit has occurred in the given mode.
	 *
	 * @param mode the mode in which the edit occurred
	 * @param data the event metadata
	 */
	@Deprecated
	public void notifyEdit(Settings4 mode,
						   CountedMap data);

	/**
	 * Checks if this node supports the given mode for the specified target.
	 *
	 * @param mode the editing mode to check
	 * @param target the target to check against
	 * @return {@code true} if this node supports the mode for the target
	 */
	public default boolean supports(Settings4 mode,
									CaptureTarget target) {
		Settings4[] modes = getModesFor(target);
		if (modes == null) {
			return false;
		}
		for (Settings4 m : modes) {
			if (m == mode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a listener to receive events from this node.
	 *
	 * @param listener the listener to add
	 */
	public default void addListener(EventListener2 listener) {
		ListenerRegistry.a(this,
				listener);
	}

	/**
	 * Removes a listener from this node.
	 *
	 * @param listener the listener to remove
	 */
	public default void removeListener(EventListener2 listener) {
		ListenerRegistry.b(this,
				listener);
	}

	/**
	 * Registers a {@link Runnable} to be executed when an event of the
	 * specified type is fired.
	 *
	 * @param type the type of event to listen for
	 * @param action the runnable to execute when the event occurs
	 * @return the created {@link EventListener2}
	 */
	public default EventListener2 onEvent(EventType type,
										  Runnable action) {
		EventListener2 listener = event -> {
			if (type == EventType.ANYTHING
				|| event.b() == type)
				action.run();
		};
		addListener(listener);
		return listener;
	}

	/**
	 * Adds a filtered listener that will only receive events matching
	 * the specified type.
	 *
	 * @param type the event type filter
	 * @param listener the listener to execute for matching events
	 * @return the created filtered {@link EventListener2}
	 */
	public default EventListener2 addFilteredListener(EventType type,
													  EventListener2 listener) {
		EventListener2 filteredListener = event -> {
			if (type == EventType.ANYTHING
				|| event.b() == type)
				listener.a(event);
		};
		addListener(filteredListener);
		return filteredListener;
	}

	/**
	 * Removes all registered listeners from this node.
	 */
	public default void clearListeners() {
		ListenerRegistry.b(this);
	}

	/**
	 * Dispatches an {@link Event} to the registered listeners until
	 * propagation is stopped.
	 *
	 * @param event the event to dispatch
	 */
	public default void dispatch(Event event) {
		event.a(this);
		event.e();

		// deliver the event to the listeners while it keeps propagating
		for (EventListener2 listener : ListenerRegistry.a(
				this)) {
			listener.a(event);

			if (!event.a()) {
				return;
			}
		}
	}

	/**
	 * Fires an event of the specified type with no additional metadata.
	 *
	 * @param type the type of event to fire
	 */
	public default void fire(EventType type) {
		dispatch(new Event(type,
				this));
	}

	/**
	 * Fires an event with optional metadata.
	 *
	 * @param type the type of event
	 * @param data the metadata to attach (may be {@code null})
	 */
	public default void fireWithData(
			EventType type,
			CountedMap data
	) {
		if (data == null) {
			dispatch(new Event(type,
					this));
			return;
		}
		dispatch(new Event(type,
				this,
				data));
	}

}
