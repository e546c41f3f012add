package unnamed;

/** Told when model objects change (a data store, a pair of states, a long-running change). */
public interface ObjectListener {

	/** An object changed. */
	default void onObjectChanged(ObjectListener object) {
	}

	/** An object went from one state to another. */
	default void onPairEvent(ObjectState first, ObjectState second) {
	}

	/** A long-running change of object {@code id} reached {@code state}; true if taken. */
	default boolean onLongEvent(long id, long state) {
		// By default long events are ignored and reported as not taken.
		return false;
	}

	/** Whether the listener only reads the objects. */
	default boolean isReadOnly() {
		// Listeners count as read-only unless they override this.
		return true;
	}
}
