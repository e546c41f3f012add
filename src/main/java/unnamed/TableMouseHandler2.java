package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Selects the row of a record table that any mouse button is pressed on (the right button too).
 */
public class TableMouseHandler2 extends MouseAdapter {

    /**
     * The owner is not kept, because the table is taken from each event's source.
     */
    public TableMouseHandler2(Object owner) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Presses on any component other than a JTable are ignored.
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            // A press off the rows, where the row is -1, leaves the selection as it is.
            if (row >= 0) {
                table.setRowSelectionInterval(row, row);
            }
        }
    }
}
