package unnamed;

/** How a render view draws its scene. */
public enum ViewMode {
    /** The plain shaded view */
    DEFAULT,
    /** The view that shows the scene's parts in their own colours only */
    ESON
}
