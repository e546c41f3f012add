package unnamed;

/**
 * A named item of a choice list (a profile, a format): items of one list share a parent item, whose
 * selected item is the active one.
 */
public class ListItem implements DetailSource {

	private final String name;
	private final ListItem parent;
	private ListItem selectedItem;

	public ListItem(String name, ListItem parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	/** The item that holds this one's list, or null. */
	public ListItem getParent() {
		return parent;
	}

	/** The active item of this item's list, or null. */
	public ListItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Null clears the choice. Nothing checks that the item belongs to this list.
	 */
	public void setSelectedItem(ListItem item) {
		this.selectedItem = item;
	}

	/** Whether the other item stands for the same choice (same name under the same parent). */
	public boolean matches(ListItem other) {
		// Parents are compared by identity, so same-named items under two distinct parent objects
		// never match. A null other gives false.
		return other != null && name.equals(other.name) && parent == other.parent;
	}

	@Override
	public String toString() {
		return name;
	}
}
