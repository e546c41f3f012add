package unnamed;

import java.util.HashMap;

/** A map of named settings and values, as the configuration layers and tool dialogs pass them on. */
public class CountedMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    /** How many holders each key has. */
    private final HashMap<Object, Integer> counts = new HashMap<>();

    /** Puts a value with the count of its holders. */
    public Object put(Object key, Object value, int count) {
        // The count is recorded first, then the value is put through the map's own put.
        counts.put(key, count);
        return put(key, value);
    }

    /** The count of a key's holders (0 for a key that is not held). */
    public Integer getCount(Object key) {
        // A key that holds a value but was never counted also reads 0.
        return counts.getOrDefault(key, 0);
    }

    public void setCount(Object key, int count) {
        counts.put(key, count);
    }

    /** The key at an index of the map's iteration order. */
    public Object getKey(int index) {
        // This walks the keys on every call, so the cost grows with the index. HashMap order is
        // not the order of insertion and can change after puts. A negative index makes skip throw
        // IllegalArgumentException.
        return keySet().stream().skip(index).findFirst().orElseThrow(IndexOutOfBoundsException::new);
    }

    /** The key at an index of the map's iteration order (as {@link #getKey(int)}). */
    public Object getAt(int index) {
        return getKey(index);
    }

    /** Whether the key has a value (as {@link #hasKey}). */
    public boolean has(String key) {
        return hasKey(key);
    }

    /** Whether the map holds a value under the key. */
    public boolean hasKey(Object key) {
        return containsKey(key);
    }

    /** Registers an object under a name. */
    public void register(String name, Object value) {
        put(name, value);
    }

    /** Puts a value under the key. */
    public void add(Object key, Object value) {
        put(key, value);
    }

    /** Puts a value under the key (the name the editing tools use). */
    public void a(Object key, Object value) {
        put(key, value);
    }

    /** The entries, with their keys as text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public java.util.Set<java.util.Map.Entry<String, Object>> entries() {
        // The cast does not check the keys. A key that is not a String fails with
        // ClassCastException only where the caller reads it as one.
        return (java.util.Set) entrySet();
    }

    /** The value held under the key, or null. */
    public Object getValue(Object key) {
        return get(key);
    }

    private static volatile String[] keyTable;

    /** The shared table of key names, set up on first use. */
    public static String[] keyTable() {
        // The empty table is set on the first read, and later reads return that same array.
        if (keyTable == null) {
            keyTable = new String[0];
        }
        return keyTable;
    }

    /** Adds the {@code key=value} lines of the text (properties format) to the map. */
    public void load(String text) {
        // Null text adds nothing.
        if (text == null) {
            return;
        }
        java.util.Properties properties = new java.util.Properties();
        try {
            properties.load(new java.io.StringReader(text));
        } catch (java.io.IOException e) {
            // A StringReader holds its text in memory, so a read failure here is reported
            // unchecked.
            throw new IllegalArgumentException(e);
        }
        // Properties values are Strings, so numbers loaded here come in as text. The getInt,
        // getDouble and similar getters parse that text.
        putAll(properties);
    }

    /** Adds the entries of a map written as text (the form {@link ColumnLoader#parseMap(String)} reads). */
    public void parse(String text) {
        putAll(ColumnLoader.parseMap(text));
    }

    /** A value of the given type, or {@code defaultValue} when the key is absent or holds another type. */
    public <T> T getTyped(Object key, Class<T> type, T defaultValue) {
        Object value = get(key);
        // isInstance is false for null, so a null value gives the default as well.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /** The flag under the key, or {@code defaultValue} when the key holds no flag. */
    public boolean getFlag(String key, boolean defaultValue) {
        // Only a Boolean value counts, so the text "true" gives the default. getBoolean parses
        // text.
        return getTyped(key, Boolean.class, defaultValue);
    }

    /** Puts the value under the key. */
    public void setValue(Object key, Object value) {
        put(key, value);
    }

    /** Records a value under a key. */
    public void record(Object key, Object value) {
        put(key, value);
    }

    /** A value as text; "" when the key is not held. */
    public String getText(Object key) {
        Object value = get(key);
        // A key that holds null also gives "".
        return value == null ? "" : value.toString();
    }

    /** The keys, in the map's iteration order. */
    public Object[] keys() {
        return keySet().toArray();
    }

    /** A value as text, or {@code defaultValue} when the key is not held. */
    /** The entries of a list value: a list's elements, or a text's lines; none when the key has no value. */
    public java.util.List<String> getList(Object key) {
        Object value = get(key);
        if (value instanceof java.util.Collection) {
            java.util.List<String> list = new java.util.ArrayList<>();
            for (Object element : (java.util.Collection<?>) value) {
                list.add(String.valueOf(element));
            }
            return list;
        }
        // The text is split on any line break. The trailing empty lines that split drops are lost,
        // and "" gives one empty entry. A null element of a collection becomes "null".
        return value == null ? java.util.List.of() : java.util.List.of(value.toString().split("\\R"));
    }

    /**
     * A null value counts as absent.
     */
    public String getString(Object key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** The typed getters read a number or a text; an absent key gives {@code defaultValue}. */
    public int getInt(Object key, int defaultValue) {
        Object value = get(key);
        // Text is trimmed and parsed, and text that is no number throws NumberFormatException. A
        // Number is cut to an int, so 3.9 reads as 3.
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? defaultValue : Integer.parseInt(value.toString().trim());
    }

    public float getFloat(Object key, float defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).floatValue()
                : value == null ? defaultValue : Float.parseFloat(value.toString().trim());
    }

    public double getDouble(Object key, double defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue()
                : value == null ? defaultValue : Double.parseDouble(value.toString().trim());
    }

    public boolean getBoolean(Object key, boolean defaultValue) {
        Object value = get(key);
        // Any text but "true", in any case, reads false, not the default.
        return value instanceof Boolean ? (Boolean) value
                : value == null ? defaultValue : Boolean.parseBoolean(value.toString().trim());
    }

    @Override
    public Object remove(Object key) {
        // The count goes with the value. A second value stored by putPair stays.
        counts.remove(key);
        return super.remove(key);
    }

    /** The second values of {@link #putPair}, by key. */
    private final java.util.Map<Object, Object> seconds = new java.util.HashMap<>();

    /** Puts a pair of values under the key: the first is read by {@link #get}, the second by {@link #getSecond}. */
    public void putPair(Object key, Object first, Object second) {
        // The key's count is left as it was.
        put(key, first);
        seconds.put(key, second);
    }

    public Object getSecond(Object key) {
        // Null when no pair was put under the key.
        return seconds.get(key);
    }

    /** The value under the key, or null (as get). */
    public Object lookup(String key) {
        return get(key);
    }

    /** Puts a measure (a number) under the key. */
    public void putMeasure(Object key, Double value) {
        put(key, value);
    }
}
