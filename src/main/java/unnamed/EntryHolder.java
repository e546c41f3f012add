package unnamed;

/**
 * A node of an editor's entry hierarchy that holds entries: it makes its child nodes, tells which
 * items it accepts and copies itself.
 */
public abstract class EntryHolder implements HierarchyNode {

	/**
	 * Fixed at construction, so a node cannot be moved under another parent.
	 */
	private final EntryHolder parent;

	protected EntryHolder(EntryHolder parent) {
		this.parent = parent;
	}

	@Override
	public EntryHolder getParentNode() {
		return parent;
	}

	/** A new child node of the given kind under {@code target}. */
	public abstract HierarchyNode createChild(EntryHolder target, int kind);

	/** Whether the item may be added to this node. */
	protected abstract boolean accepts(EditableItem2 item);

	/** A copy of this node. */
	public abstract EntryHolder copy();
}
