package unnamed;

/** The value of the run-time flag that the scene code tests (the server type it runs for); null when unset. */
public final class RuntimeFlag {

    /**
     * Volatile, so a value set on one thread is seen by readers on others.
     */
    private static volatile String value;

    private RuntimeFlag() {
    }

    /**
     * Null while the flag is unset.
     */
    public static String getValue() {
        return value;
    }
}
