package unnamed;

/** The route that the report being written takes, per thread: recorded by the writers, read back by check(). */
public final class Probe {

    /**
     * Each thread sees only the route it recorded itself.
     */
    private static final ThreadLocal<String> ROUTE = new ThreadLocal<>();

    private Probe() {
    }

    /** The route recorded on this thread, or null. */
    public static String check() {
        return ROUTE.get();
    }

    /** Records the route of this thread (an empty route clears it). */
    public static void record(String route) {
        if (route == null || route.isEmpty()) {
            // Removed rather than set to null, so a reused thread holds no entry.
            ROUTE.remove();
        } else {
            ROUTE.set(route);
        }
    }
}
