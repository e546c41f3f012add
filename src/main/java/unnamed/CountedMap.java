package unnamed;

import java.util.HashMap;

/** A map of named settings and values, as the configuration layers and tool dialogs pass them on. */
public class CountedMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    /** How many holders each key has. */
    private final HashMap<Object, Integer> counts = new HashMap<>();

    /** Puts a value with the count of its holders. */
    public Object put(Object key, Object value, int count) {
        counts.put(key, count);
        return put(key, value);
    }

    /** The count of a key's holders (0 for a key that is not held). */
    public Integer getCount(Object key) {
        return counts.getOrDefault(key, 0);
    }

    public void setCount(Object key, int count) {
        counts.put(key, count);
    }

    /** The key at an index of the map's iteration order. */
    public Object getKey(int index) {
        return keySet().stream().skip(index).findFirst().orElseThrow(IndexOutOfBoundsException::new);
    }

    @Override
    public Object remove(Object key) {
        counts.remove(key);
        return super.remove(key);
    }
}
