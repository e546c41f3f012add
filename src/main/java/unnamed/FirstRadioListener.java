package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first target choice of a scenario window: the item itself, so the choice list and launch button are off. */
public class FirstRadioListener implements ActionListener {
	private final ScenarioPanel panel;

	public FirstRadioListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both are turned off because no choice applies to this target.
		panel.choiceCombo.setEnabled(false);
		panel.launchButton.setEnabled(false);
	}
}
