package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of records in a window: one row selected at a time, sortable by column.
 */
public class RecordTable extends JTable {

    public RecordTable(Object owner, TableModel model) {
        super(model);
        // At most one row can be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sorting reorders view rows. Map a view row to a model row with convertRowIndexToModel
        // before using it.
        setAutoCreateRowSorter(true);
        // The table fills the viewport's height even when it has few rows.
        setFillsViewportHeight(true);
    }
}
