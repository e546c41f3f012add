package unnamed;

/**
 * The band of a panorama image that a view shows: grey or colour, with or without its overlay. Bands are
 * values: flipping one gives another.
 */
public final class Band {

	/**
	 * Grey without overlay.
	 */
	public static final Band DEFAULT_BAND = new Band(ColorMode.GRAY, false);

	private final ColorMode colorMode;
	private final boolean overlay;

	public Band(ColorMode colorMode, boolean overlay) {
		this.colorMode = colorMode;
		this.overlay = overlay;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public Band withOverlay(boolean overlay) {
		return new Band(colorMode, overlay);
	}

	public Band flipOverlay() {
		return withOverlay(!overlay);
	}

	/** The same band in the other colour mode. */
	public Band flipColor() {
		// Only COLOR becomes GRAY; any other mode becomes COLOR.
		return new Band(colorMode == ColorMode.COLOR ? ColorMode.GRAY : ColorMode.COLOR, overlay);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Band && ((Band) o).colorMode == colorMode && ((Band) o).overlay == overlay;
	}

	@Override
	public int hashCode() {
		// Matches equals: the two overlay values of one mode always get different hashes.
		return colorMode.hashCode() * 2 + (overlay ? 1 : 0);
	}

	@Override
	public String toString() {
		// The mode's text, followed by "+overlay" when the overlay is shown.
		return colorMode + (overlay ? "+overlay" : "");
	}
}
