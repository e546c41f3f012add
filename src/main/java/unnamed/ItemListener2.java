package unnamed;

import java.util.EventListener;

/** Listener of a {@link DataModel}: told when its definitions change, are reset, bound or unbound. */
public interface ItemListener2 extends EventListener {

	/**
	 * Every callback does nothing by default, so a listener overrides only the events it needs.
	 */
	default void onChange(ChangeEvent2 event) {
	}

	default void onReset(ChangeEvent2 event) {
	}

	default void onAction(ChangeEvent2 event) {
	}

	default void onBind(ChangeEvent2 event) {
	}

	default void onUnbind(ChangeEvent2 event) {
	}
}
