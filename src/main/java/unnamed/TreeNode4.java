package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Node of a {@link DataModel}: one Definition and its child nodes. */
public class TreeNode4 implements Described {

	private final DataModel owner;
	private Definition definition;
	private TreeNode4 parent;
	/**
	 * Null until the first child is added; isLeaf and findNode treat null as no children.
	 */
	private List<TreeNode4> children;

	public TreeNode4(DataModel owner) {
		this.owner = owner;
	}

	public DataModel getOwner() {
		return owner;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	public Definition getDefinition() {
		return definition;
	}

	public TreeNode4 getParent() {
		return parent;
	}

	public List<TreeNode4> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children == null || children.isEmpty();
	}

	public void addChild(TreeNode4 child) {
		if (children == null) children = new ArrayList<>();
		children.add(child);
		child.parent = this;
	}

	/** Adds a child node for the given definition. */
	public void addDefinition(Definition definition) {
		TreeNode4 node = new TreeNode4(owner);
		node.setDefinition(definition);
		addChild(node);
	}

	/** The node of the given definition in this subtree (not this node), or null. */
	public TreeNode4 findNode(Definition definition) {
		// With no child list there is nothing to find.
		if (children == null) return null;
		for (TreeNode4 child : children)
			if (child.definition == definition) return child;
		// All direct children are compared first, by identity, before any deeper level is
		// searched.
		for (TreeNode4 child : children) {
			TreeNode4 found = child.findNode(definition);
			if (found != null) return found;
		}
		return null;
	}

	/** Removes the node of the given definition (with its subtree) from this subtree. */
	public void removeDefinition(Definition definition) {
		TreeNode4 node = findNode(definition);
		// Removing the node from its parent's list takes its whole subtree with it; an unknown
		// definition changes nothing.
		if (node != null && node.parent != null) node.parent.children.remove(node);
	}

	@Override
	public TreeNode describe(boolean root) {
		TreeNode node = new TreeNode();
		// The descriptor wraps this node; the descriptors below it are built fresh on every call.
		node.setOwner(new Item2(this));
		copyTo(node);
		// Only the root counts, since countNodes already walks and stores the counts of the whole
		// subtree.
		if (root) node.countNodes();
		return node;
	}

	/** Adds the descriptors of this node's children under the given node. */
	public void copyTo(TreeNode node) {
		if (children == null) return;
		// Children are described with root false, so none counts its subtree a second time.
		for (TreeNode4 child : children) node.addChild(child.describe(false));
	}

	/** The descriptor tree of this node; its nodes are counted when {@code count} is set. */
	public TreeNode getRoot(boolean count) {
		return describe(count);
	}

	/** Same as {@link #removeDefinition(Definition)}. */
	public void deleteDefinition(Definition definition) {
		removeDefinition(definition);
	}
}
