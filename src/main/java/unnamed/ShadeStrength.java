/*
 * Names three fixed shadings. ShadeConfig.toPreset returns one of them only when its tint,
 * intensity and size all match.
 */
package unnamed;

/** The shadings one can choose by name. */
public enum ShadeStrength implements ShadePreset {
    SMALL(false, 20, 4),
    MEDIUM(false, 50, 10),
    /**
     * Of the three, only POWERFUL tints.
     */
    POWERFUL(true, 90, 25);

    private final boolean tint;
    private final int intensity;
    private final int size;

    ShadeStrength(boolean tint, int intensity, int size) {
        this.tint = tint;
        this.intensity = intensity;
        this.size = size;
    }

    @Override
    public boolean isTint() {
        return tint;
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    @Override
    public int getSize() {
        return size;
    }
}
