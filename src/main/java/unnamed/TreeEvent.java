package unnamed;

import java.util.HashMap;

/** An event fired by {@link ObservableTree} to its {@link ChangeListener2} listeners: named values. */
public class TreeEvent extends HashMap<String, Object> {
	/**
	 * A plain map: its keys are free strings, so senders and listeners must agree on them.
	 */
	private static final long serialVersionUID = 1L;
}
