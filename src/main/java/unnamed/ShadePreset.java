package unnamed;

/** A shading of the 3D views' points: whether it tints, its intensity (-100..100) and its size in pixels. */
public interface ShadePreset {

    /**
     * ShadeConfig.toPreset compares all three values to find the named preset a shading equals.
     */
    boolean isTint();

    int getIntensity();

    int getSize();
}
