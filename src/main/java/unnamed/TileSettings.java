package unnamed;

/** How a document's tiles are looked up: whether the default view's tiles stand in for every view. */
public record TileSettings(boolean defaultViewForced) {

	/**
	 * This gives the same value as the record's own accessor, under a bean-style name.
	 */
	public boolean isDefaultViewForced() {
		return defaultViewForced;
	}
}
