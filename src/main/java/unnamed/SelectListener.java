/*
 * Refills a scenario window's sub-parameter combo with the change records of the item picked in
 * the item combo. It keeps the panel's name-to-record map in step with the combo entries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lists the change records of the item chosen in a scenario window as its sub-parameters. */
public class SelectListener implements ActionListener {
	private final ScenarioPanel panel;

	public SelectListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditableItem item = panel.itemByName.get((String) panel.itemCombo.getSelectedItem());
		// Cleared before the null check, so the map ends empty even without a combo.
		panel.subParamByName.clear();
		if (panel.subParamCombo == null) {
			return;
		}
		panel.subParamCombo.removeAllItems();
		if (item != null && item.getResource() != null) {
			for (ChangeRecord record : item.getResource().getChangeRecords()) {
				panel.subParamByName.put(record.getName(), record);
				panel.subParamCombo.addItem(record.getName());
			}
		}
	}
}
