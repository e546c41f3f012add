package unnamed;

import java.util.EventListener;

/** Listener of a {@link NodeTreeModel} (and of a camera path dialog's path): told of tree and node changes. */
public interface TreeListener2 extends EventListener {

	/**
	 * Every method is an empty default, so a listener implements only the events it handles.
	 */
	default void onTreeChanged(TreeEventData event) {
	}

	default void onTreeRefreshed(TreeEventData event) {
	}

	default void onNodeAdded(TreeEventData event) {
	}

	default void onNodeChanged(TreeEventData event) {
	}

	default void onNodeRemoved(TreeEventData event) {
	}

	default void onChange(TreeEventData event) {
	}
}
