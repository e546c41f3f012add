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

    /** Selects the row under the mouse of the table it listens to (a dialog's table, without a menu). */
    public TableMouseListener(java.awt.Component owner) {
        // Neither the owner nor a menu is kept. The table comes from each event's component, and
        // no menu is shown.
        this(null, null);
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
        // Press and release both call this because platforms differ in which one carries the popup
        // trigger; only the trigger gets past here.
        if (!e.isPopupTrigger()) {
            return;
        }
        // Without a given table, the event's component must be a JTable or the cast fails.
        JTable source = table != null ? table : (JTable) e.getComponent();
        int row = source.rowAtPoint(e.getPoint());
        // A row that is already selected is left as is, so a multi-row selection survives the
        // click that opens the menu.
        if (row >= 0 && !source.isRowSelected(row)) {
            source.setRowSelectionInterval(row, row);
        }
        if (menu != null) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
