/*
 * Flips the toolbar's view between orthographic and perspective projection on every mouse click,
 * then shows the view's new projection on the toolbar.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Switches a toolbar's view between orthographic and perspective projection. */
class OrthoButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	OrthoButtonListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		CaptureSource view = toolbar.view;
		// Any projection other than ORTHOGRAPHIC, null included, switches to ORTHOGRAPHIC.
		view.setProjection(view.getProjection() == Projection.ORTHOGRAPHIC ? Projection.PERSPECTIVE : Projection.ORTHOGRAPHIC);
		toolbar.setProjection(view.getProjection());
	}
}
