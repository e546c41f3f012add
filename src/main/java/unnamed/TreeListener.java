package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listener of a project tree: told when a node's file name or image changes, and, as a listener of the tree
 * table model that shows the tree, of that model's changes. It takes none of them by default.
 */
public class TreeListener implements TreeModelListener {

    /**
     * Empty bodies let a subclass override only the notifications it needs, as TreeTable does.
     */
    public void fileNameChanged(Notifier notifier) {
    }

    public void imageChanged(Notifier notifier) {
    }

    /**
     * The tree model events are ignored here as well.
     */
    @Override
    public void treeNodesChanged(TreeModelEvent e) {
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
    }
}
