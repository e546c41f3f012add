package unnamed;

/** Whether tool tips are shown. */
public final class UiFlags {

    /**
     * Shared by every window; tool tips show until this is set false.
     */
    public static boolean showTooltips = true;

    private UiFlags() {
    }
}
