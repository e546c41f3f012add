package unnamed;

/** The kind of a change of the project's model ({@link ModelEvent}). */
public enum EventKind {
	/** A group was changed without its content being rebuilt */
	GROUP_MODIFIED_LIGHT,
	ITEM_DELETED,
	/** An item's matrix was changed */
	MATRIX_MODIFIED,
	/** A group was removed */
	GROUP_REMOVED,
	/**
	 * A group was changed and its content rebuilt, unlike GROUP_MODIFIED_LIGHT.
	 */
	GROUP_MODIFIED,
	/** Several groups were removed */
	GROUPS_REMOVED,
	/** Items were added to or removed from a document's structure */
	STRUCTURE_MODIFIED,
	/** An item's name, its source locator's name, its group, comments or hyperlink was changed */
	NAME_MODIFIED,
	/**
	 * Each of these four names one of the changes listed on NAME_MODIFIED.
	 */
	SRC_LOCATOR_NAME_MODIFIED,
	ITEM_GROUP_MODIFIED,
	COMMENTS_MODIFIED,
	HYPERLINK_MODIFIED,
	/** A create mode (drawing a new item) ended */
	CREATE_MODE_TERMINATED
}
