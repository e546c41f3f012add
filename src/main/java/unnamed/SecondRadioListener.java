package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second target choice of a scenario window: a target from the choice list, launched by the button. */
public class SecondRadioListener implements ActionListener {
	private final ScenarioPanel panel;

	public SecondRadioListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.choiceCombo.setEnabled(true);
		// The launch button needs a chosen target, so it stays disabled while the list has no
		// selection.
		panel.launchButton.setEnabled(panel.choiceCombo.getSelectedItem() != null);
	}
}
