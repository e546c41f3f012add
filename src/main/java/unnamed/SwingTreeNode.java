package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/**
 * A row of a target tree table: a calendar entry ({@link LeafNode}) in the first column and, when the row
 * can be checked, whether it is chosen in the second. Its children are listed in {@link #getChildren()}.
 */
public class SwingTreeNode extends AbstractMutableTreeTableNode {

	private final boolean checkable;
	private boolean selected;

	public SwingTreeNode(LeafNode leaf, boolean selected, boolean checkable) {
		super(leaf);
		this.selected = selected;
		this.checkable = checkable;
	}

	public LeafNode getLeaf() {
		return (LeafNode) getUserObject();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The child rows (a live list: rows added to it are shown). */
	public List<SwingTreeNode> getChildren() {
		List<SwingTreeNode> list = new ArrayList<>();
		// Every child is cast to a row of this class, so a child of any other kind fails here.
		for (Object c : children) list.add((SwingTreeNode) c);
		// The returned list is a copy in which only add() is passed on to this node. Removing from
		// it or clearing it leaves the node's children unchanged.
		return new ArrayList<>(list) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean add(SwingTreeNode node) {
				SwingTreeNode.this.add(node);
				return super.add(node);
			}
		};
	}

	@Override
	public int getColumnCount() {
		return checkable ? 2 : 1;
	}

	@Override
	public Object getValueAt(int column) {
		// Column 1 is the check state, or null when the row cannot be checked. Every other column
		// shows the entry's title, or an empty string without an entry.
		if (column == 1) return checkable ? selected : null;
		LeafNode leaf = getLeaf();
		return leaf == null ? "" : leaf.getTitle();
	}
}
