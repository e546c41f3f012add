package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the constraint selected in a scenario window's table off the window's item. */
public class RemoveListener implements ActionListener {
	private final ScenarioPanel panel;

	public RemoveListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = panel.table.getSelectedRow();
		// One index serves both lists, so table rows must stay in the item's constraint order.
		// With no selection the row is -1.
		if (row >= 0 && row < panel.currentItem.getConstraints().size()) {
			panel.currentItem.getConstraints().remove(row);
			panel.tableModel.removeRow(row);
		}
	}
}
