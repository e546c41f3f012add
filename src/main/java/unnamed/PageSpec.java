package unnamed;

/**
 * How a page or region of a model is displayed: visible, shaded, transparent.
 */
public class PageSpec {

    private final boolean visible;
    private final boolean shaded;
    private final boolean transparent;

    /**
     * Immutable: the three switches are fixed at construction, so a change of display needs a new
     * spec.
     */
    public PageSpec(boolean visible, boolean shaded, boolean transparent) {
        this.visible = visible;
        this.shaded = shaded;
        this.transparent = transparent;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShaded() {
        return shaded;
    }

    public boolean isTransparent() {
        return transparent;
    }
}
