package unnamed;

/** Holds the shared table of counters that the classes set up on first use. */
public final class CounterStore {

    /**
     * Null until setCounters is called. The array is held as passed, not copied.
     */
    private static Counter[] counters;

    private CounterStore() {
    }

    public static Counter[] getCounters() {
        return counters;
    }

    public static void setCounters(Counter[] value) {
        counters = value;
    }
}
