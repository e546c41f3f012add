package unnamed;

/** Static questions on the program's features, answered from {@link FeatureFlags2}. */
public final class FeatureFlags {

    public static final FeatureFlags2 DebugMode = FeatureFlags2.DebugMode;
    public static final FeatureFlags2 MY4D_EXTENDED = FeatureFlags2.MY4D_EXTENDED;

    private FeatureFlags() {
    }

    /** Whether the program runs in debug mode. */
    /** Whether the edition restricts the features (as {@link Features#isRestricted()}). */
    public static boolean isRestricted() {
        return Features.isRestricted();
    }

    public static boolean isDebug() {
        return DebugMode.isEnabled();
    }

    /** Whether the stitching tool bundled with the program is used: only on Windows, where it is shipped. */
    public static boolean useBundledTool() {
        // The test is case sensitive: the OS name must begin with "Windows".
        return AppBase.getOsName().startsWith("Windows");
    }

    /** The name of the debug mode's flag, written into reports made in debug mode. */
    public static String debugName() {
        // The flag's name, not its state.
        return DebugMode.name();
    }

    /** Whether the item forms show the button that copies the form's text dump (a debugging aid). */
    public static boolean isExportEnabled() {
        // Export, the optional features and import all follow the debug mode; import follows it
        // through isEnabled.
        return isDebug();
    }

    /** Whether the program's optional features are on (they follow the debug mode). */
    public static boolean isEnabled() {
        return isDebug();
    }

    /** Brings the flags that follow the run's state up to date: the debug mode follows the run's debug logging. */
    public static void refresh() {
        // Only turns the debug mode on. When debug logging is off, an enabled mode stays enabled.
        if (EventBus.debugMode) {
            DebugMode.setEnabled(true);
        }
    }

    /** Whether the main window offers to import a list of items from a file (an optional feature). */
    public static boolean isImportEnabled() {
        return isEnabled();
    }
}
