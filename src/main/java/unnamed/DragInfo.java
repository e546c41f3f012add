package unnamed;

import java.util.HashMap;

/** What a drag started from: the values kept at its start by name, its readout and the item dragged. */
public class DragInfo extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    private final Object source;
    private final Readout readout;

    public DragInfo(Object source, Readout readout) {
        this.source = source;
        this.readout = readout;
    }

    /** The value kept under the key as an int, or the fallback. */
    public int getInt(String key, int fallback) {
        Object v = get(key);
        // Any Number is truncated to int, so 2.7 gives 2. A missing key, null or a non-number
        // gives the fallback.
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    public Readout getReadout() {
        return readout;
    }

    public Object getSource() {
        return source;
    }
}
