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

    /** Whether the stitching tool bundled with the program is used: only on Windows, where it is shipped. */
    public static boolean useBundledTool() {
        return AppBase.getOsName().startsWith("Windows");
    }

    /** Whether the program's optional features are on (they follow the debug mode). */
    public static boolean isEnabled() {
        return isDebug();
    }
}
