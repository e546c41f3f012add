package unnamed;

import javax.swing.JPanel;

/** Shows a scenario window's add and remove buttons (its filter panel) while the window's auto box is ticked. */
public class CheckListener extends CheckBoxToggle {
	/**
	 * Behaves as CheckBoxToggle, with the filter panel in the time panel's place.
	 */
	public CheckListener(BookingFrame frame, JPanel filterPanel) {
		super(frame, filterPanel);
	}
}
