package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * Descriptor node built by the models ({@link Described}): an {@link Item2} owner and child nodes.
 * It is a tree-table node, so the tree views can show it directly.
 */
public class TreeNode extends DefaultMutableTreeTableNode {

	private int nodeCount;

	public TreeNode() {
		// Starts with no owner; setOwner stores it as the node's user object.
		super(null);
	}

	public void setOwner(Item2 owner) {
		setUserObject(owner);
	}

	public Item2 getOwner() {
		return (Item2) getUserObject();
	}

	public void addChild(TreeNode child) {
		add(child);
	}

	public List<TreeNode> getChildren() {
		List<TreeNode> list = new ArrayList<>();
		// A new list each call, so changing it leaves the tree as is; a child that is not a
		// TreeNode makes the cast throw.
		for (int i = 0; i < getChildCount(); i++) list.add((TreeNode) getChildAt(i));
		return list;
	}

	/** Counts the nodes of this subtree (itself included), storing each subtree's count; returns it. */
	public int countNodes() {
		int count = 1;
		for (TreeNode child : getChildren()) count += child.countNodes();
		// Every node of the subtree keeps its own count: a leaf stores 1, a parent of two leaves
		// 3.
		nodeCount = count;
		return count;
	}

	/** The count stored by the last {@link #countNodes()}. */
	public int getNodeCount() {
		// 0 until countNodes has run on this node.
		return nodeCount;
	}
}
