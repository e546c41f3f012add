package unnamed;

/** The physical dimension of a measure. */
public enum Dimension3 {
	LENGTH,
	ANGLE,
	SURFACE,
	TIME,
	VOLUME;

	/** The key under which observers of this dimension's unit register with {@link LocaleManager#addObserver}. */
	public String getKey() {
		// Locale.ROOT keeps the key the same under every default locale: LENGTH gives
		// "unit.length".
		return "unit." + name().toLowerCase(java.util.Locale.ROOT);
	}
}
