package unnamed;

/** Static questions on the program's features, answered from {@link FeatureFlags2}. */
public final class FeatureFlags {

    public static final FeatureFlags2 DebugMode = FeatureFlags2.DebugMode;

    private FeatureFlags() {
    }

    /** Whether the program runs in debug mode. */
    public static boolean isDebug() {
        return DebugMode.isEnabled();
    }
}
