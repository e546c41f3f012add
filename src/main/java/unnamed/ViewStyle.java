package unnamed;

/** Drawing style of a 3D view's items. */
public enum ViewStyle {
    /**
     * The two styles of drawing a 3D view's items.
     */
    DEFAULT,
    ESON
}
