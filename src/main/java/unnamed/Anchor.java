package unnamed;

/** A named point of an item's bounds. */
public enum Anchor {
	/**
	 * The only anchor, so a switch over Anchor has this one case.
	 */
	CENTER
}
