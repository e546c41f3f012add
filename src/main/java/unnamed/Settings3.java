package unnamed;

import java.util.HashMap;

/** Named settings (attributes) of a model or node. */
public class Settings3 extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public void set(String key, Object value) {
		put(key, value);
	}

	/** The value as text, or null when absent. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
