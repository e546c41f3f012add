package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens a scenario window's target window, where a change target is picked. */
public class ButtonListener implements ActionListener {
	private final ScenarioPanel panel;

	public ButtonListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Packing on every open sizes the dialog to its current content before it is shown.
		panel.detailDialog.pack();
		panel.detailDialog.setVisible(true);
	}
}
