package unnamed;

/** The trace entries that the panels show when tracing runs; null while it does not. */
public final class TracePanel {

    private static volatile String[] entries;

    /**
     * No instances: the class only holds the static entries.
     */
    private TracePanel() {
    }

    public static String[] getEntries() {
        return entries;
    }
}
