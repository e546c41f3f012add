/*
 * Each click on the button turns the toolbar's view to the direction given at construction; the
 * listener keeps no other state.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Turns a toolbar's view to look in one direction. */
class ViewDirectionButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final ViewDirection direction;

	ViewDirectionButtonListener(ViewToolbar toolbar, ViewDirection direction) {
		this.toolbar = toolbar;
		this.direction = direction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		toolbar.view.setViewDirection(direction);
	}
}
