package unnamed;

/** The physical dimension of a measure. */
public enum Dimension3 {
	LENGTH,
	ANGLE,
	SURFACE,
	TIME,
	VOLUME
}
