package unnamed;

/**
 * The registry of the profile items that {@link ItemListDialog} lists: the items are the context's profiles
 * ({@link AppContext2#getItems(boolean)}), the selected one is the context's active item.
 */
public final class ItemRegistry {

	private static final ItemRegistry instance = new ItemRegistry();
	/**
	 * Filled on first use under the class lock in getWorkspace.
	 */
	private static Workspace workspace;

	private ItemRegistry() {
	}

	public static ItemRegistry getInstance() {
		return instance;
	}

	public static ListItem[] getItems(boolean sorted) {
		return AppContext2.getItems(sorted);
	}

	/** The workspace whose document the items are opened in. */
	public static synchronized Workspace getWorkspace() {
		// Looked up once and then kept, even if the context's workspace changes later.
		if (workspace == null) {
			workspace = AppContext2.getInstance().getWorkspace();
		}
		return workspace;
	}

	/** The active item when it is a plain (not edited) item, else null. */
	public DefaultItem getCurrentItem() {
		ListItem active = AppContext2.getInstance().getActiveItem();
		// Both an edited item and no active item give null.
		return active instanceof DefaultItem ? (DefaultItem) active : null;
	}

	public void select(ListItem item) {
		AppContext2.getInstance().setActiveItem(item);
	}
}
