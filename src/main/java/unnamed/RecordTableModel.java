package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a window's record table (bookings, reservations, tasks); the records are shown, not edited.
 */
public class RecordTableModel extends DefaultTableModel {

    public RecordTableModel(Object owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is editable for any row or column, so the table never starts a cell editor.
        return false;
    }
}
