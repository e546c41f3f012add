package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Node of a {@link NodeTreeModel}: one DataStore and its child nodes. */
public class TreeNode5 implements Described {

	private final NodeTreeModel owner;
	private DataStore store;
	private TreeNode5 parent;
	/**
	 * Null until the first child is added; isLeaf and findNode treat null as no children.
	 */
	private List<TreeNode5> children;

	public TreeNode5(NodeTreeModel owner) {
		this.owner = owner;
	}

	public NodeTreeModel getOwner() {
		return owner;
	}

	public void setStore(DataStore store) {
		this.store = store;
	}

	public DataStore getStore() {
		return store;
	}

	public TreeNode5 getParent() {
		return parent;
	}

	public List<TreeNode5> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children == null || children.isEmpty();
	}

	public void addChild(TreeNode5 child) {
		if (children == null) children = new ArrayList<>();
		children.add(child);
		child.parent = this;
	}

	/** Adds a child node for the given store. */
	public void addStore(DataStore store) {
		TreeNode5 node = new TreeNode5(owner);
		node.setStore(store);
		addChild(node);
	}

	/** The node of the given store in this subtree (not this node), or null. */
	public TreeNode5 findNode(DataStore store) {
		// With no child list there is nothing to find.
		if (children == null) return null;
		for (TreeNode5 child : children)
			if (child.store == store) return child;
		// Direct children are all compared first, by identity, and only then are deeper levels
		// searched.
		for (TreeNode5 child : children) {
			TreeNode5 found = child.findNode(store);
			if (found != null) return found;
		}
		return null;
	}

	/** Removes the node of the given store (with its subtree) from this subtree. */
	public void removeStore(DataStore store) {
		TreeNode5 node = findNode(store);
		// The found node leaves its parent's list along with its whole subtree; an unknown store
		// changes nothing.
		if (node != null && node.parent != null) node.parent.children.remove(node);
	}

	@Override
	public TreeNode describe(boolean root) {
		TreeNode node = new TreeNode();
		node.setOwner(new Item2(this));
		copyTo(node);
		// Counting once at the root fills in the count of every node below.
		if (root) node.countNodes();
		return node;
	}

	/** Adds the descriptors of this node's children under the given node. */
	public void copyTo(TreeNode node) {
		if (children == null) return;
		// Child descriptors are built with root false, so they are not counted on their own.
		for (TreeNode5 child : children) node.addChild(child.describe(false));
	}
}
