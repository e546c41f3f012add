package unnamed;

import org.jogamp.vecmath.Color3f;

/** How the points of a point view are drawn in 3D: two colours, a pattern and the pattern's repeat count. */
public class PointStyle {

    /**
     * White, used when no primary colour is chosen.
     */
    public static final Color3f DEFAULT_PRIMARY = new Color3f(1.0f, 1.0f, 1.0f);

    /**
     * Black, used when no secondary colour is chosen.
     */
    public static final Color3f DEFAULT_SECONDARY = new Color3f(0.0f, 0.0f, 0.0f);

    private final Color3f primary;

    private final Color3f secondary;

    /** The pattern's values (up to four). */
    private final float[] data;

    private final int count;

    public PointStyle(Color3f primary, Color3f secondary, float[] data, int count) {
        this.primary = primary;
        this.secondary = secondary;
        // The array is kept as given and getData returns it, so a caller's later changes show
        // through.
        this.data = data;
        this.count = count;
    }

    public Color3f getPrimary() {
        return primary;
    }

    public Color3f getSecondary() {
        return secondary;
    }

    public float[] getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
