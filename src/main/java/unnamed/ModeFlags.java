package unnamed;

/**
 * The program's run-mode flags that the dialogs test while they build: the primary mode (options are shown
 * and taken over as given), the secondary mode (information texts are left out) and whether dialogs take
 * part in the key routing of the {@link EventBus}.
 */
public final class ModeFlags {

    /**
     * The fields are volatile, so a change made on one thread is seen by dialogs running on
     * others. primary and enabled start true, secondary starts false.
     */
    private static volatile boolean primary = true;
    private static volatile boolean secondary;
    private static volatile boolean enabled = true;

    private ModeFlags() {
    }

    public static boolean isPrimary() {
        return primary;
    }

    public static boolean isSecondary() {
        return secondary;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
