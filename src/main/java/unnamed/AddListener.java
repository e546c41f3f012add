package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a constraint to a scenario window's item: it links to the item chosen in the window, is named by the
 * name field and is active between the window's start and end times.
 */
public class AddListener implements ActionListener {
	private final ScenarioPanel panel;

	public AddListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditableItem target = panel.itemByName.get((String) panel.itemCombo.getSelectedItem());
		// A name that matches no item, or an item that is not a ProjectTask, adds nothing.
		if (!(target instanceof ProjectTask task)) {
			return;
		}
		Usage usage = new Usage();
		usage.target = task;
		usage.setLabel(panel.nameField.getText());
		// Both pickers must hold a date. The span is in milliseconds.
		usage.setSpan(panel.startPicker.getDate().getTime(), panel.endPicker.getDate().getTime());
		panel.currentItem.getConstraints().add(usage);
		// The table is emptied before refilling, so existing rows are not listed twice.
		panel.tableModel.setRowCount(0);
		panel.fillTable();
	}
}
