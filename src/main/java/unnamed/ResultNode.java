package unnamed;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/** Row node of an {@link ExpansionController}'s tree table: holds the {@link Item2} of a descriptor node. */
public class ResultNode extends DefaultMutableTreeTableNode {

	public ResultNode(Item2 item) {
		super(item);
	}

	public Item2 getItem() {
		// The cast holds while the user object is the Item2 given to the constructor; another
		// object set later makes it throw.
		return (Item2) getUserObject();
	}

	/** Same as {@link #getItem()}. */
	public Item2 getEntry() {
		return getItem();
	}
}
