package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one of the main window's tables: its items, shown as a descriptor tree. The table it is
 * given is rebuilt when the items change.
 */
public class Table1Source {

	private final List<Described> items = new ArrayList<>();
	private TableBase table;

	public List<Described> getItems() {
		return items;
	}

	/** The descriptor tree of the items: one child of the root for each. */
	public TreeNode getRoot() {
		TreeNode root = new TreeNode();
		// The root's owner is an Item2 over null, and each item becomes one child of the root.
		root.setOwner(new Item2(null));
		for (Described item : items) root.addChild(item.describe(false));
		// Counting runs after all children are added, so the counts cover every item.
		root.countNodes();
		return root;
	}

	public TableBase getTable() {
		return table;
	}

	public void setTable(TableBase table) {
		this.table = table;
	}

	/** Replaces the items; the table shows them. */
	public void setItems(List<? extends Described> newItems) {
		items.clear();
		// A null list leaves the items empty.
		if (newItems != null) items.addAll(newItems);
		// Without a table the items are only stored, and setTable does not rebuild. The table
		// shows them from the next setItems on.
		if (table != null) table.getController().rebuild(getRoot());
	}
}
