package unnamed;

import java.util.HashMap;

/** An event fired by tree models and path dialogs to their {@link TreeListener2} listeners: named values. */
public class TreeEventData extends HashMap<String, Object> {
	/**
	 * A plain map: its keys are free strings, so senders and listeners must agree on them.
	 */
	private static final long serialVersionUID = 1L;
}
