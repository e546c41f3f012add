package unnamed;

/** What an {@link Argument} refers to. */
public enum ArgumentKind {
	/**
	 * An argument of the item's structure rather than one the user defined.
	 */
	STRUCTURE,
	/** Defined by the user in the item's argument table. */
	USER_DEFINED
}
