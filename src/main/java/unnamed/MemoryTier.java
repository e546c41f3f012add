package unnamed;

/** Memory tiers by the largest heap the JVM may use; GraphicsConfig lowers its ceilings below each. */
public enum MemoryTier {
    /**
     * Thresholds rise in declaration order, so the ordinal order matches the heap-size order.
     */
    VERYLOW(0.5f),
    LOW(1.0f),
    MEDIUM(2.0f),
    HIGH(4.0f);

    private final float thresholdGb;

    MemoryTier(float thresholdGb) {
        this.thresholdGb = thresholdGb;
    }

    /** The heap size in GiB from which this tier begins. */
    public float getThresholdGb() {
        return thresholdGb;
    }
}
