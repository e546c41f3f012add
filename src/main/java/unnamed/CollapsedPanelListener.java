package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Expands a collapsed view toolbar when the small panel that stands for it is clicked. */
class CollapsedPanelListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	CollapsedPanelListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click expands; the mouse button and click count are not checked.
		toolbar.setCollapsed(false);
	}
}
