package unnamed;

import java.util.ArrayList;

/** The main window's contacts table, over its source ({@link NodeTree}). */
public class ContactsTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public ContactsTable(NodeTree source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public NodeTree getSource() {
		// The constructor only passes a NodeTree to the base, which is what this cast relies on.
		return (NodeTree) super.getSource();
	}

	/** Shows the items under a node: its row is selected and expanded. */
	public void handleLeaf(MainFrame2 frame, LeafNode node) {
		javax.swing.tree.TreePath path = select(node);
		// Nothing is expanded when select gives no path for the node.
		if (path != null) expandPath(path);
	}
}
