package unnamed;

import java.util.Map;

/** Helpers for the property tables of the items' forms. */
public final class PropertyUtil {

	private PropertyUtil() {
	}

	/** Puts the value's text under the key: numbers as ReportExporter writes them, null as an empty text. */
	public static void putValue(PropertyKey key, Object value, Map<PropertyKey, String> map) {
		if (value instanceof Number) {
			// Every number becomes a double, so longs above 2^53 lose precision: 2^53+1 is written
			// as 2^53.
			ReportExporter.put(key, ((Number) value).doubleValue(), map);
		} else {
			map.put(key, value == null ? "" : value.toString());
		}
	}
}
