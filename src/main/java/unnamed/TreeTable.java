package unnamed;

import java.util.List;

import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/** The tree table of a project's nodes; it redraws when a node's file name or image changes. */
public class TreeTable extends JXTreeTable {

    private static final long serialVersionUID = 1L;

    /** The filter definitions of a tree table's filter bar: none beyond its text. */
    public static final String[] DEFAULT_FILTER = new String[0];

    /**
     * Repaints on any file name or image change; the other tree events stay ignored.
     */
    private final TreeListener nodeListener = new TreeListener() {
        @Override
        public void fileNameChanged(Notifier notifier) {
            repaint();
        }

        @Override
        public void imageChanged(Notifier notifier) {
            repaint();
        }
    };

    public TreeTable(TreeTableModel model, ColumnRenderer renderer, int rowHeight) {
        super(model);
        setTreeCellRenderer(renderer);
        setRowHeight(rowHeight);
    }

    /** The listener that keeps this table drawn as its project's nodes change. */
    public TreeListener getNodeListener() {
        return nodeListener;
    }

    /** Gives the columns the widths of a stored state, in their order; a missing state changes nothing. */
    public void restoreState(List<Integer> columnWidths) {
        TableColumnModel columns = getColumnModel();
        if (columnWidths != null) {
            // Stops at the shorter of the two: extra widths are ignored, and columns beyond the
            // list keep their own.
            for (int i = 0; i < columnWidths.size() && i < columns.getColumnCount(); i++) {
                columns.getColumn(i).setPreferredWidth(columnWidths.get(i));
            }
        }
    }

    /** Selects and shows the row of the node; null selects none. */
    public void selectResult(ResultNode node) {
        if (node == null) {
            clearSelection();
            return;
        }
        // The model must be a DefaultTreeTableModel, or the cast throws.
        TreePath path = new TreePath(((org.jdesktop.swingx.treetable.DefaultTreeTableModel) getTreeTableModel()).getPathToRoot(node));
        // The parent is expanded so that the node has a row; a hidden path gives -1.
        expandPath(path.getParentPath());
        int row = getRowForPath(path);
        // A row still not found leaves the selection as it was.
        if (row >= 0) {
            setRowSelectionInterval(row, row);
            scrollRowToVisible(row);
        }
    }

    /** The project node of the selected row; null when none is selected. */
    public TreeNode3 getSelectedNode() {
        // -1 means no row is selected.
        int row = getSelectedRow();
        if (row < 0) {
            return null;
        }
        Object last = getPathForRow(row).getLastPathComponent();
        // Only a result node whose item describes a TreeNode3 counts; any other row gives null.
        if (last instanceof ResultNode && ((ResultNode) last).getItem() != null
                && ((ResultNode) last).getItem().getDescribed() instanceof TreeNode3) {
            return (TreeNode3) ((ResultNode) last).getItem().getDescribed();
        }
        return null;
    }
}
