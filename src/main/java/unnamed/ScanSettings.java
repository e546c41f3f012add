package unnamed;

/**
 * Settings of the background scanning: whether it may run now (it pauses while a file dialog is open).
 */
public final class ScanSettings {

    private static volatile boolean enabled = true;

    private ScanSettings() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
