package unnamed;

/**
 * Render quality, from the lowest up (Config3 holds the current one, GraphicsConfig caps it by the memory tier).
 * Each level names the patch variant it shows and the variant it starts from.
 */
public enum QualityLevel2 {
    /**
     * The order is the rank. MEDIUM first shows ORIG and then Z for detail. NONE and HIGH use one
     * variant for both.
     */
    NONE(PatchVariant.ORIG, PatchVariant.ORIG),
    MEDIUM(PatchVariant.Z, PatchVariant.ORIG),
    HIGH(PatchVariant.Z, PatchVariant.Z);

    private final PatchVariant variant;
    private final PatchVariant baseVariant;

    QualityLevel2(PatchVariant variant, PatchVariant baseVariant) {
        this.variant = variant;
        this.baseVariant = baseVariant;
    }

    public PatchVariant getVariant() {
        return variant;
    }

    public PatchVariant getBaseVariant() {
        return baseVariant;
    }

    public boolean matches(QualityLevel2 other) {
        return this == other;
    }

    /** True when this level is above {@code other}. */
    public boolean exceeds(QualityLevel2 other) {
        return compareTo(other) > 0;
    }


    /** The variant the first (whole image) load shows: the variant the level starts from. */
    public PatchVariant primaryVariant() {
        // For MEDIUM this is ORIG.
        return baseVariant;
    }

    /** The variant the detail load shows: the level's own variant. */
    public PatchVariant secondaryVariant() {
        // For MEDIUM this is Z.
        return variant;
    }
}
