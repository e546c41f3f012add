package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table of data rows. */
public class DataTable extends JTable {
    private static final long serialVersionUID = 1L;

    private ExpansionController tree;
    /**
     * The rows are the tree's nodes in display order. They stay empty until the tree reports a
     * change or expandAll is called, because the constructor does not fill them.
     */
    private java.util.List<Object> rows = new java.util.ArrayList<>();
    private String[] keys = new String[0];
    private CountedMap titles = new CountedMap();
    private CountedMap options = new CountedMap();

    public DataTable() {
    }

    /**
     * A table of the rows of a tree: each row a node of the expansion controller's tree, each column one of its
     * columns, titled from the left titles (or the right ones) by the column's key, with the given widths.
     */
    public DataTable(DataModel model, ExpansionController tree, CountedMap resources, boolean sorted, int rowHeight,
            CountedMap leftTitles, CountedMap rightTitles, java.util.ArrayList widths, CountedMap renderers) {
        this.tree = tree;
        int count = tree.getColumnCount();
        keys = new String[count];
        for (int i = 0; i < count; i++) {
            keys[i] = tree.getColumnName(i);
            // Each title is taken from the left titles first, then the right ones, then the key
            // itself. A key "size" found in neither map is shown as "size".
            Object title = leftTitles == null ? null : leftTitles.get(keys[i]);
            if (title == null && rightTitles != null)
                title = rightTitles.get(keys[i]);
            titles.put(keys[i], title == null ? keys[i] : title);
        }
        setModel(new javax.swing.table.AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return keys.length;
            }

            @Override
            public String getColumnName(int column) {
                // The constructor stores a title for every key, so this never shows "null" for a
                // key set there.
                return String.valueOf(titles.get(keys[column]));
            }

            @Override
            public Object getValueAt(int row, int column) {
                return DataTable.this.tree.getValueAt(rows.get(row), column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // A cell is editable only when a model was given, that model is editable, and the
                // tree allows that node's column.
                return model != null && model.isEditable() && DataTable.this.tree.isCellEditable(rows.get(row), column);
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                DataTable.this.tree.setValueAt(value, rows.get(row), column);
                // Tells the view that this cell changed, since the value was written to the tree
                // and not to the table model.
                fireTableCellUpdated(row, column);
            }
        });
        setAutoCreateRowSorter(sorted);
        if (rowHeight > 0)
            setRowHeight(rowHeight);
        // Entries past the column count are ignored. So are entries that are not numbers or are
        // zero or less, which leave the column at its default width.
        if (widths != null)
            for (int i = 0; i < widths.size() && i < count; i++)
                if (widths.get(i) instanceof Number && ((Number) widths.get(i)).intValue() > 0)
                    getColumnModel().getColumn(i).setPreferredWidth(((Number) widths.get(i)).intValue());
        // Any tree change rebuilds every row and fires a full data change, so row indices held
        // from before the change no longer apply.
        tree.addTreeModelListener(new javax.swing.event.TreeModelListener() {
            public void treeNodesChanged(javax.swing.event.TreeModelEvent e) { expandAll(); }
            public void treeNodesInserted(javax.swing.event.TreeModelEvent e) { expandAll(); }
            public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) { expandAll(); }
            public void treeStructureChanged(javax.swing.event.TreeModelEvent e) { expandAll(); }
        });
    }

    /** Shows every node of the tree below the root, depth first, as a row. */
    public void expandAll() {
        java.util.List<Object> all = new java.util.ArrayList<>();
        if (tree != null && tree.getRoot() != null)
            collect(tree.getRoot(), all);
        // The new list is in place before the event fires, so the model reads the rebuilt rows.
        rows = all;
        // After setContent installs a different model, this event is not fired.
        if (getModel() instanceof javax.swing.table.AbstractTableModel)
            ((javax.swing.table.AbstractTableModel) getModel()).fireTableDataChanged();
    }

    private void collect(Object node, java.util.List<Object> all) {
        // Depth-first preorder: each node comes right before its children. The root itself is
        // never a row, and the recursion goes as deep as the tree.
        for (int i = 0; i < tree.getChildCount(node); i++) {
            Object child = tree.getChild(node, i);
            all.add(child);
            collect(child, all);
        }
    }

    /** The table's options: {@code grid} shows the grid lines. */
    public void setOptions(CountedMap options) {
        // Null options become an empty map, so the grid is shown by default.
        this.options = options == null ? new CountedMap() : options;
        setShowGrid(this.options.getBoolean("grid", true));
    }

    /** With scrolling on, the columns keep their widths and the table scrolls sideways. */
    public void setHorizontalScrollEnabled(boolean enabled) {
        setAutoResizeMode(enabled ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    /** Shows the rows of the model. */
    public void setContent(TableModel content) {
        // The tree-backed model is replaced, so the rows that expandAll builds are no longer
        // shown.
        setModel(content);
    }
}
