package unnamed;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/** A table that scrolls to a row when one is added, so that the newest sample shows. */
public class ScrollTable extends JTable {
	private static final long serialVersionUID = 1L;

	public ScrollTable(ObjectPlacementFrame owner, TableModel model) {
		super(model);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Super first, so the table has the new rows before their cell is measured.
		super.tableChanged(e);
		// Only inserts whose last row exists scroll; updates and deletes leave the view where it
		// is.
		if (e != null && e.getType() == TableModelEvent.INSERT && e.getLastRow() >= 0 && e.getLastRow() < getRowCount()) {
			scrollRectToVisible(getCellRect(e.getLastRow(), 0, true));
		}
	}
}
