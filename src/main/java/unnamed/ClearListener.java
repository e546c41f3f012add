/*
 * Empties the panel's current item's constraint list, then sets the table model's row count to
 * zero, so the table shows no rows afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes every constraint off a scenario window's item. */
public class ClearListener implements ActionListener {
	private final ScenarioPanel panel;

	public ClearListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.currentItem.getConstraints().clear();
		panel.tableModel.setRowCount(0);
	}
}
