package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on a scenario window's constraint row chooses the constraint's target in the window. */
public class MouseHandler2 extends MouseAdapter {
	private final ScenarioPanel panel;

	public MouseHandler2(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// rowAtPoint gives -1 for a point below the last row.
		int row = panel.table.rowAtPoint(e.getPoint());
		// The row index is used directly as the constraint index, so the table rows have to follow
		// the constraint list's order.
		if (e.getClickCount() == 2 && row >= 0 && row < panel.currentItem.getConstraints().size()) {
			EditableItem origin = panel.currentItem.getConstraints().get(row).getOrigin();
			if (origin != null) {
				// A constraint without an origin is passed over; the combo box is matched by
				// display name.
				panel.itemCombo.setSelectedItem(origin.getDisplayName());
			}
		}
	}
}
