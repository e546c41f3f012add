package unnamed;

/**
 * A model element that can describe itself as a {@link TreeNode} (the descriptor tree shown by the
 * tree views). The project names the descriptor method in three ways; each defaults to the others'
 * common form so that every implementer answers all three.
 */
public interface Described extends Describable {

	/** Builds the descriptor tree of this element; counts its nodes when {@code root} is set. */
	default TreeNode describe(boolean root) {
		TreeNode node = new TreeNode();
		// By default the tree is a single node that owns this element.
		node.setOwner(new Item2(this));
		// Nodes are counted only for a root call.
		if (root) node.countNodes();
		return node;
	}

	/** Same as {@link #describe(boolean)}. */
	default TreeNode toDescriptor(boolean root) {
		return describe(root);
	}

	/** Same as {@link #describe(boolean)}. */
	default TreeNode createTree(boolean deep) {
		return describe(deep);
	}

	/** Whether the given element may be placed under this one. */
	default boolean accepts(Described element) {
		// By default nothing is accepted, and canAdopt follows this unless it is overridden.
		return false;
	}

	/** Whether this element may adopt the given one as a child. */
	default boolean canAdopt(Described element) {
		return accepts(element);
	}
}
