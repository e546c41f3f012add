package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Collapses a view toolbar when its collapse button is clicked. */
class CollapseButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	CollapseButtonListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click collapses; the mouse button and click count are not checked.
		toolbar.setCollapsed(true);
	}
}
