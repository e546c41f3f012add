package unnamed;

import java.util.HashMap;

/** An event fired by the {@link Controller} to its observers ({@link Observer2}): named values. */
public class PanelEvent extends HashMap<String, Object> {
	/**
	 * Any name may map to any value, including null.
	 */
	private static final long serialVersionUID = 1L;
}
