package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Puts a toolbar's 3D view back to its home view. */
class View3DButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	View3DButtonListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		toolbar.view.resetView();
		// Resetting may change the projection, so the toolbar takes it back from the view.
		toolbar.setProjection(toolbar.view.getProjection());
	}
}
