package unnamed;

/** How a view or list shows its content. */
public enum DisplayMode {
	DEFAULT,
	/** Shown when the pointer is over it (a notification card) */
	HOVER,
	LIST,
	FULL,
	/** Draws the local areas of the site the view is attached to */
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS,
	/** Draws the local areas of the nearest site */
	DISPLAY_NEAREST_SITE_LOCAL_AREAS;

	/** The mode's place among the modes. */
	public int getIndex() {
		// Follows declaration order, so reordering the constants changes every index.
		return ordinal();
	}

	/** The mode of the given name (any case), or DEFAULT. */
	public static DisplayMode parse(String name) {
		if (name != null) {
			for (DisplayMode mode : values()) {
				// The name is trimmed and compared ignoring case: " hover " gives HOVER.
				if (mode.name().equalsIgnoreCase(name.trim())) {
					return mode;
				}
			}
		}
		// A null or unknown name falls back to DEFAULT instead of throwing.
		return DEFAULT;
	}
}
