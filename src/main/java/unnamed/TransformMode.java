package unnamed;

/** What the pointer does in the 3D views: picking (the default), moving or turning the picked item. */
public enum TransformMode {
	/**
	 * Kept first, so DEFAULT has ordinal 0 even when constants are added after it.
	 */
	DEFAULT,
	TRANSLATE,
	ROTATE
}
