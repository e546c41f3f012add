package core;

/** The demo build a draft is published with: none, or the demo feature it is patched for. */
public enum BuildMode {
    /**
     * DISABLED still maps to VIRTUAL, so a draft published with no demo gets the plain feature's
     * patch.
     */
    DISABLED(DemoFeature.VIRTUAL),
    DEMO_PATCH(DemoFeature.DEMO_PATCH),
    DEMO_HQ_FLATTEN(DemoFeature.DEMO_HQ_FLATTEN);

    private final DemoFeature feature;

    BuildMode(DemoFeature feature) {
        this.feature = feature;
    }

    /** The demo feature the patch dialog sets up for this mode (VIRTUAL, the plain one, for no demo). */
    public DemoFeature getFeature() {
        return feature;
    }
}
