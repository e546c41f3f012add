package unnamed;

/** The shared flags that the options panel reads before it walks its sections. */
public final class FlagStore {

    /**
     * Volatile so every thread sees a replaced array; starts empty, never null.
     */
    private static volatile Counter[] flags = new Counter[0];

    private FlagStore() {
    }

    public static Counter[] getFlags() {
        return flags;
    }

    public static void setFlags(Counter[] value) {
        flags = value;
    }
}
