package unnamed;

/** What changed in a project's document, as its context tells its listeners. */
public enum ChangeType {
	/**
	 * Listeners get only the constant, so they tell changes apart by it alone.
	 */
	GROUP_MODIFIED,
	RECALCULATE_SHAPE,
	/** An item was added to the document */
	ITEM_ADDED,
	STRUCTURE_MODIFIED
}
