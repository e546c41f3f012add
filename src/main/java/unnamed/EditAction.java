package unnamed;

/** An edit that the editor performs on a list of items. */
public enum EditAction {
	/**
	 * Editor.perform acts on this action only, and only for ClassKind items.
	 */
	DELETE_ITEMS
}
