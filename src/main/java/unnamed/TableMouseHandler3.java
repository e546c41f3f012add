package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the sample row of a station editor that is clicked. */
public class TableMouseHandler3 extends MouseAdapter {

	private final ObjectPlacementFrame owner;

	public TableMouseHandler3(ObjectPlacementFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The row is looked up in the owner's table, so the point only matches if this handler
		// listens on that same table.
		int row = owner.table.rowAtPoint(e.getPoint());
		// A row of -1 means the press was off the rows, and the selection stays.
		if (row >= 0) {
			owner.table.setRowSelectionInterval(row, row);
		}
	}
}
