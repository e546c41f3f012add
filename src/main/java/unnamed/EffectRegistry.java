package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The record of how an item was generated: its source, the markers taken into account, direction and mode. */
public class EffectRegistry {

	/**
	 * Insertion order fixes the order of toString: source, markers, forward, mode.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();

	public EffectRegistry(Object source, java.util.List<Marker> markers, boolean forward, int mode) {
		values.put("source", source);
		// Only the count of markers is kept, and a null list counts as 0. For example, three
		// markers give "markers=3".
		values.put("markers", markers == null ? 0 : markers.size());
		values.put("forward", forward);
		values.put("mode", mode);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** The record as "key=value" pairs separated by ';' (kept as a property of the item). */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			if (text.length() > 0) {
				text.append(';');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return text.toString();
	}
}
