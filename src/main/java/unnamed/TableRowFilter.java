/*
 * Filters a table's rows by the condition chain that a filter bar applies. A tree table whose
 * model is an ExpansionController is filtered in that model, by a predicate over each node. Any
 * other table is filtered through its row sorter; a TableRowSorter is installed first when the
 * table has no DefaultRowSorter. A null condition and a cleared filter bar both remove the filter,
 * so every row shows again.
 */
package unnamed;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** Shows only the rows of a table that meet the condition chain a filter bar applies. */
class TableRowFilter implements FilterListener {

    private final JTable table;

    TableRowFilter(JTable table) {
        this.table = table;
    }

    @Override
    public void filtersApplied(FilterEvent event) {
        ConditionNode condition = event.getCondition();
        if (table instanceof JXTreeTable tree && tree.getTreeTableModel() instanceof ExpansionController rows) {
            // Each call computes the column names anew, so the predicate follows the model's
            // current columns. The condition compares names and values position by position.
            rows.setFilter(condition == null ? null : node -> condition.matches(names(rows), values(node, rows)));
            return;
        }
        setFilter(condition == null ? null : new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                TableModel model = entry.getModel();
                String[] names = new String[entry.getValueCount()];
                String[] values = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    // A column past the model's count gets a null name but still passes its value
                    // to the condition.
                    names[i] = i < model.getColumnCount() ? model.getColumnName(i) : null;
                    values[i] = entry.getStringValue(i);
                }
                return condition.matches(names, values);
            }
        });
    }

    @Override
    public void filtersCleared(FilterEvent event) {
        if (table instanceof JXTreeTable tree && tree.getTreeTableModel() instanceof ExpansionController rows) {
            rows.setFilter(null);
            return;
        }
        setFilter(null);
    }

    /**
     * A tree table (which takes no row sorter) is filtered in its tree model: the names of its columns, and
     * a row's values in them.
     */
    private static String[] names(ExpansionController rows) {
        String[] names = new String[rows.getColumnCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rows.getColumnName(i);
        }
        return names;
    }

    private static String[] values(TreeTableNode node, ExpansionController rows) {
        String[] values = new String[rows.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            // A node with fewer columns than the model yields null there, which becomes an empty
            // string below.
            Object value = i < node.getColumnCount() ? node.getValueAt(i) : null;
            // The tree column keeps the node's own value. Every other column passes through the
            // controller's valueOf, so the filter sees the values the controller supplies for
            // display rather than the node's raw ones.
            value = i == rows.getHierarchicalColumn() ? value : rows.valueOf(node, i, value);
            values[i] = value == null ? "" : value.toString();
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private void setFilter(RowFilter<TableModel, Integer> filter) {
        // Only a DefaultRowSorter can take a row filter, so the cast on the next line is sure to
        // succeed. Replacing another sorter discards its sort keys.
        if (!(table.getRowSorter() instanceof DefaultRowSorter)) {
            table.setRowSorter(new TableRowSorter<>(table.getModel()));
        }
        ((DefaultRowSorter<TableModel, Integer>) table.getRowSorter()).setRowFilter(filter);
    }
}
