package unnamed;

import java.util.HashMap;

/** The settings of one filter, or the data of a filter event, by name. */
public class ApplyRequest extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public boolean contains(String key) {
        // Also true for a key that maps to null.
        return containsKey(key);
    }

    /** The number under the key, or the default when there is none. */
    public double getDouble(String key, double defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            // Any Number counts, so an Integer 3 gives 3.0.
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Text is trimmed and parsed, so " 2.5 " gives 2.5. Unparsable text, other types
                // and a missing key give the default.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The text under the key, or the default when there is none. */
    public String getString(String key, String defaultValue) {
        Object value = get(key);
        // Non-text values give their toString. A stored null and a missing key both give the
        // default.
        return value != null ? value.toString() : defaultValue;
    }
}
