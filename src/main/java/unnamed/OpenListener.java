package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the window that edits every section of a scenario window's item. */
public class OpenListener implements ActionListener {
	private final ScenarioPanel panel;

	public OpenListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All six flags are true, so every section opens.
		panel.openDetail(true, true, true, true, true, true);
	}
}
