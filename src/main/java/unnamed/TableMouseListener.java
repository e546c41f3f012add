package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** Shows a table's context menu on the popup trigger, after selecting the row under the mouse. */
public class TableMouseListener extends MouseAdapter {

    private final JTable table;
    private final JPopupMenu menu;

    public TableMouseListener(JTable table, JPopupMenu menu) {
        this.table = table;
        this.menu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
