package unnamed;

/** The properties of a quad panel (QuadPanel): its axes and its size. */
public enum PanelField implements PropertyKey {
	/**
	 * Three axis vectors by component (X, Y, Z each), then the three extents.
	 */
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, DEPTH, HEIGHT
}
