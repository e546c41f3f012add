package unnamed;

/** The properties of a fitted shape: its centre, its two lengths and the directions of its axes. */
public enum ShapeProperty implements PropertyKey {
    /**
     * The constants run in this order: centre, the two lengths, then the x, y and z components of
     * each axis.
     */
    CENTER_X, CENTER_Y, CENTER_Z,
    LENGTH_U, LENGTH_V,
    DIR_X_X, DIR_X_Y, DIR_X_Z,
    DIR_Y_X, DIR_Y_Y, DIR_Y_Z,
    DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
