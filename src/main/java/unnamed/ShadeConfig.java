package unnamed;

/** A shading set by hand; as a preset it is the named one it equals, if any. */
public class ShadeConfig implements ShadePreset {

    private boolean tint;
    private int intensity;
    /**
     * The size starts at MEDIUM's 10, with intensity 0 and no tint, so a default config matches no
     * named preset.
     */
    private int size = ShadeStrength.MEDIUM.getSize();

    public ShadeConfig() {
    }

    public ShadeConfig(float size, int intensity, boolean tint) {
        // The size is rounded to the nearest pixel: 4.5f gives 5, 4.4f gives 4.
        this.size = Math.round(size);
        this.intensity = intensity;
        this.tint = tint;
    }

    /** The named preset with the same values, else this shading. */
    public ShadePreset toPreset() {
        for (ShadeStrength strength : ShadeStrength.values()) {
            // All three values must match. The first matching constant in declaration order is
            // returned.
            if (strength.isTint() == tint && strength.getIntensity() == intensity && strength.getSize() == size) {
                return strength;
            }
        }
        return this;
    }

    @Override
    public boolean isTint() {
        return tint;
    }

    public void setTint(boolean tint) {
        this.tint = tint;
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
