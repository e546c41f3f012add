package unnamed;

import java.util.EventListener;

/** Listener of an {@link ObservableTree}: told when the tree is reloaded, refreshed or a node changes. */
public interface ChangeListener2 extends EventListener {

	/**
	 * Every hook does nothing by default, so implementers override only the ones they need.
	 */
	default void treeReloaded(TreeEvent event) {
	}

	default void treeRefreshed(TreeEvent event) {
	}

	default void nodeAdded(TreeEvent event) {
	}

	default void nodeChanged(TreeEvent event) {
	}

	default void nodeRemoved(TreeEvent event) {
	}

	/** Told of a change of the project's model ({@link ModelEvent}). */
	default void onModelEvent(ModelEvent event) {
	}

	/** Told of a change of the project's model by a view it listens to (as {@link #onModelEvent}). */
	default void onChange(ModelEvent event) {
		// This forwards to onModelEvent, so overriding onModelEvent alone handles both kinds of
		// change.
		onModelEvent(event);
	}
}
