package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Expands a collapsed view toolbar when its expand button is clicked. */
class ExpandButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	ExpandButtonListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click expands the toolbar, whatever the button or click count.
		toolbar.setCollapsed(false);
	}
}
