package unnamed;

import javax.swing.event.EventListenerList;

/**
 * The model of the item pages: the descriptor tree of its items, and its node listeners told of
 * added, updated, selected, removed and changed nodes.
 */
public class PageModel {

	private final EventListenerList listeners = new EventListenerList();
	private TreeNode source = new TreeNode();

	/** The descriptor tree of the pages. */
	public TreeNode getSource() {
		return source;
	}

	public void setSource(TreeNode source) {
		this.source = source;
		// A new source fires a changed event (kind 4) with an empty map.
		fire(new NodeEvent(this, new CountedMap()), 4);
	}

	public void addNodeListener(NodeListener listener) {
		listeners.add(NodeListener.class, listener);
	}

	public void removeNodeListener(NodeListener listener) {
		listeners.remove(NodeListener.class, listener);
	}

	/** Tells the listeners of a node event: 0 added, 1 updated, 2 selected, 3 removed, 4 changed. */
	public void fire(NodeEvent event, int kind) {
		// Any kind outside 0 to 3 reaches onNodeChanged. getListeners returns a fresh array, so
		// listeners may add or remove listeners during the loop.
		for (NodeListener l : listeners.getListeners(NodeListener.class)) {
			switch (kind) {
			case 0 -> l.onNodeAdded(event);
			case 1 -> l.onNodeUpdated(event);
			case 2 -> l.onNodeSelected(event);
			case 3 -> l.onNodeRemoved(event);
			default -> l.onNodeChanged(event);
			}
		}
	}
}
