package unnamed;

/** The shading preset in use. */
public class PresetTracker {

    /**
     * Null until a preset is set.
     */
    private ShadePreset current;

    public ShadePreset getCurrent() {
        return current;
    }

    public void setCurrent(ShadePreset current) {
        this.current = current;
    }
}
