package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the profile chosen in a {@link SecondaryPanel}'s combo box the active one. */
public class ComboActionListener implements ActionListener {

	private final SecondaryPanel panel;

	public ComboActionListener(SecondaryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ListItem item = (ListItem) panel.combo.getSelectedItem();
		// With an empty combo box nothing is selected; the active profile stays as it is and the
		// panel is not refreshed.
		if (item != null) {
			AppContext2.getInstance().setActiveItem(item);
			panel.refresh();
		}
	}
}
