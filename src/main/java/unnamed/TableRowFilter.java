package unnamed;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** Shows only the rows of a table that meet the condition chain a filter bar applies. */
class TableRowFilter implements FilterListener {

    private final JTable table;

    TableRowFilter(JTable table) {
        this.table = table;
    }

    @Override
    public void filtersApplied(FilterEvent event) {
        ConditionNode condition = event.getCondition();
        setFilter(condition == null ? null : new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                TableModel model = entry.getModel();
                String[] names = new String[entry.getValueCount()];
                String[] values = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = i < model.getColumnCount() ? model.getColumnName(i) : null;
                    values[i] = entry.getStringValue(i);
                }
                return condition.matches(names, values);
            }
        });
    }

    @Override
    public void filtersCleared(FilterEvent event) {
        setFilter(null);
    }

    @SuppressWarnings("unchecked")
    private void setFilter(RowFilter<TableModel, Integer> filter) {
        if (!(table.getRowSorter() instanceof DefaultRowSorter)) {
            table.setRowSorter(new TableRowSorter<>(table.getModel()));
        }
        ((DefaultRowSorter<TableModel, Integer>) table.getRowSorter()).setRowFilter(filter);
    }
}
