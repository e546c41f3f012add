package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The references that restoring a saved layout resolves: saved ids to the objects made again. */
public class Event2 {

	private final Map<String, Object> refs = new HashMap<>();

	public void put(String id, Object value) {
		// A second put under the same id replaces the first.
		refs.put(id, value);
	}

	public Object get(String id) {
		// Null for an id never put, or one put with null.
		return refs.get(id);
	}
}
