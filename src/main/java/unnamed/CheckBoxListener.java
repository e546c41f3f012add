package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/** Shows a scenario window's parameter controls (status, combos, edit and delete) while its check box is ticked. */
public class CheckBoxListener implements ActionListener {
	private final ScenarioPanel panel;

	public CheckBoxListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean show = panel.checkBox.isSelected();
		for (JComponent c : new JComponent[] { panel.statusLabel, panel.paramCombo, panel.editButton, panel.hintLabel,
				panel.subParamCombo, panel.deleteButton }) {
			// A window may lack some of these controls; a null entry is skipped.
			if (c != null) {
				c.setVisible(show);
			}
		}
		// Lays the action panel out again so hidden controls give up their space.
		panel.actionPanel.revalidate();
	}
}
