/*
 * On each mouse click the viewer's mode is toggled first, and only then is the toolbar told to
 * update its buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Switches a walk viewer between walking and flying. */
class ToggleButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final WalkViewer viewer;

	ToggleButtonListener(ViewToolbar toolbar, WalkViewer viewer) {
		this.toolbar = toolbar;
		this.viewer = viewer;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click toggles, whatever the button or click count.
		viewer.toggle();
		toolbar.updateButtons();
	}
}
