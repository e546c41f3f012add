package unnamed;

/** Detail levels of the 3D view, from the lowest up; GraphicsConfig caps them by the memory tier. */
public enum QualityLevel {
    /**
     * The order is the rank: exceeds and isAtLeast compare positions, so a new level must go in
     * its place.
     */
    VERY_LOW,
    LOW,
    MEDIUM;

    public boolean matches(QualityLevel other) {
        return this == other;
    }

    /** True when this level is above {@code other}. */
    public boolean exceeds(QualityLevel other) {
        return compareTo(other) > 0;
    }

    public boolean isAtLeast(QualityLevel other) {
        return compareTo(other) >= 0;
    }
}
