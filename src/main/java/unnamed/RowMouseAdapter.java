/*
 * Shows a popup of the list's menu entries at the click point when a table row gets the popup
 * trigger, after selecting that row. Nothing shows for a click below the rows or when the list
 * builds no items.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** Opens a row's context menu (the list's menu items) when a table row is right-clicked; it selects the row first. */
public class RowMouseAdapter extends MouseAdapter {

	private final ListUtil menus;
	private final JTable table;

	public RowMouseAdapter(ListUtil menus, JTable table) {
		this.menus = menus;
		this.table = table;
	}

	/**
	 * Both press and release are checked because platforms raise the popup trigger on different
	 * ones.
	 */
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
		if (row < 0) {
			return;
		}
		table.setRowSelectionInterval(row, row);
		List<MenuItem> items = menus.buildMenuItems(null);
		if (items.isEmpty()) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		for (MenuItem item : items) {
			// Only MenuEntry items get a menu item; any other kind is skipped.
			if (item instanceof MenuEntry) {
				MenuEntry entry = (MenuEntry) item;
				JMenuItem menuItem = new JMenuItem(entry.getText());
				menuItem.addActionListener(a -> entry.run());
				popup.add(menuItem);
			}
		}
		popup.show(table, e.getX(), e.getY());
	}
}
