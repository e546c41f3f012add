package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor while the mouse is over the split pane divider's button. */
class SecondDividerMouseListener extends MouseAdapter {

	final ToolbarPanel2 owner;

	SecondDividerMouseListener(ToolbarPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Only the right button's cursor changes. While that button is null, entering does
		// nothing.
		if (owner.dividerRightButton != null) {
			owner.dividerRightButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the button restores the default cursor, with the same null check.
		if (owner.dividerRightButton != null) {
			owner.dividerRightButton.setCursor(Cursor.getDefaultCursor());
		}
	}
}
