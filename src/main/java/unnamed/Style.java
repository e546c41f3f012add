package unnamed;

/** How the layers of a 3D scan view are drawn by default. */
public enum Style {
	/**
	 * The only constant, so it is always the style used.
	 */
	ESON
}
