package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A table of a document's item pairs (item, entry): one row a pair, with the columns of {@link ColumnIndex}.
 * The active column marks the selected row.
 */
public class ItemTable {

    /**
     * The rows in model order; sorting the table changes only the view order, hence the index
     * conversions below.
     */
    private final List<Pair<Integer, Integer>> rows = new ArrayList<>();

    private final Model model = new Model();

    private final JXTable table = new JXTable(model);

    public ItemTable() {
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Repaints on each selection change, because the active column of every row is computed
        // from the selection.
        table.getSelectionModel().addListSelectionListener(e -> table.repaint());
    }

    public JTable getTable() {
        return table;
    }

    public void addRow(Pair<Integer, Integer> pair) {
        rows.add(pair);
        // Reports only the one new last row as inserted.
        model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /** Selects the row of the given model index; a negative index selects none. */
    public void selectRow(int index) {
        if (index < 0 || index >= rows.size()) {
            table.clearSelection();
        } else {
            // Converted to the view index, since sorting may have moved the row.
            int view = table.convertRowIndexToView(index);
            table.setRowSelectionInterval(view, view);
        }
    }

    /** The pair of the selected row; null when none is selected. */
    public Pair<Integer, Integer> getSelection() {
        int view = table.getSelectedRow();
        // Converted back to the model index before the pair is looked up.
        return view < 0 ? null : rows.get(table.convertRowIndexToModel(view));
    }

    /** Shows the rows' current values again. */
    public void reload() {
        model.fireTableDataChanged();
    }

    private final class Model extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return ColumnIndex.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return SwingLocalizedMessage.getMarked(ColumnIndex.values()[column].name());
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // The table draws Boolean columns as check boxes.
            return column == ColumnIndex.activeColumn.getIndex() || column == ColumnIndex.inDataSysColumn.getIndex()
                    ? Boolean.class : Object.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            Pair<Integer, Integer> pair = rows.get(row);
            switch (ColumnIndex.values()[column]) {
            case activeColumn:
                // Compared by pair equality, so any row whose pair equals the selected pair also
                // shows as active.
                return pair.equals(getSelection());
            case inDataSysColumn:
                return Boolean.FALSE;
            case itemNameColumn:
                return pair.getKey();
            case nameColumn:
                return pair.getValue();
            default:
                // Any other column shows empty.
                return "";
            }
        }
    }
}
