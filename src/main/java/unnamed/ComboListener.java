package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables a scenario window's launch button once a choice is made in its choice list. */
public class ComboListener implements ActionListener {
	private final ScenarioPanel panel;

	public ComboListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A disabled list or an empty choice turns the launch button off, whatever was chosen
		// before.
		panel.launchButton.setEnabled(panel.choiceCombo.isEnabled() && panel.choiceCombo.getSelectedItem() != null);
	}
}
