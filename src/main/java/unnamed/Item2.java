package unnamed;

import java.awt.datatransfer.DataFlavor;

/** Owner record of a {@link TreeNode}: the element the node stands for (may be null for a root). */
public class Item2 {

	/** Flavor under which an Item2 is transferred in drag and drop. */
	public static final DataFlavor FLAVOR = new DataFlavor(Item2.class, Item2.class.getSimpleName());

	private final Described described;

	public Item2(Described described) {
		this.described = described;
	}

	public Described getDescribed() {
		return described;
	}

	/** Same as {@link #getDescribed()}. */
	public Described getDescribable() {
		return described;
	}

	@Override
	public String toString() {
		// A root owner (null element) shows as an empty string instead of "null".
		return described == null ? "" : described.toString();
	}

	/**
	 * The element that the row of this owner stands for, as the context menus and the tables' selection take
	 * it: an events node's store, a links node's group, else the described element itself.
	 */
	public Object getElement() {
		// The TreeNode5 test comes first, so it wins for an element that is both. Any other
		// element, and null, is returned as it is.
		return described instanceof TreeNode5 n ? n.getStore() : described instanceof TreeNode7 n ? n.getComponent() : described;
	}

	/** Whether the transferred item stands for an element. */
	public boolean isValid() {
		// Only a null element makes the transferred item stand for nothing.
		return described != null;
	}

	/** The element as an item that can be dropped on a view, or null when it is none. */
	public DescribedItem getItem() {
		// Null also when the element is null, since instanceof is false for null.
		return described instanceof DescribedItem ? (DescribedItem) described : null;
	}
}
