package unnamed;

/** The program's switchable features; each is off until the start or a setting switches it on. */
public enum FeatureFlags2 {
    AutoDetection,
    CloudSegmentation,
    DEMOL_EDIT,
    DEMOL_VIEW,
    DebugMode,
    EVAL,
    ExportFormat_STEP,
    ImportAutoload,
    MSCREATOR,
    MSCREATOR_SCAN,
    /** The extended edition's tools (archive, scenario targets, exports). */
    MY4D_EXTENDED,
    ObjectConstruction,
    PLATINE_DETECTION,
    POCFeatures,
    ProtectedProjectReading,
    RFTAG,
    SMART_ONLY,
    SVGIconDisplay,
    SafeMode,
    Sharing2All,
    TOUCH_SCREEN,
    VolumeObjectCreation,
    view3D;

    /**
     * One flag per constant, shared by the whole program; volatile so that a switch made on one
     * thread is seen by every other thread.
     */
    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /** Whether the feature can be used now: it is switched on. */
    public boolean isAvailable() {
        return enabled;
    }

    /** Whether this installation supports the feature: it is switched on, or on by default in the edition. */
    public boolean isSupported() {
        // A full edition supports every feature even while it is switched off; any other edition
        // supports only the switched-on ones.
        return enabled || isDefault();
    }

    public boolean getValue() {
        return enabled;
    }

    /**
     * Whether the feature is on by default in the edition that {@link Features} answers for (the licence's, or
     * the one {@link Features#verify} set): a full edition has every feature, the others none by default.
     */
    public boolean isDefault() {
        return Features.isFullEdition();
    }

    public String getName() {
        return name();
    }

    public String getLabel() {
        return name();
    }

    public String getSummary() {
        // For example "SafeMode: off".
        return name() + (enabled ? ": on" : ": off");
    }

    /** True if any of the given features is switched on. */
    public static boolean anyEnabled(FeatureFlags2... flags) {
        // With no flags given, the answer is false.
        for (FeatureFlags2 flag : flags) {
            if (flag.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyActive(FeatureFlags2... flags) {
        return anyEnabled(flags);
    }
}
