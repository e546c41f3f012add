package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/** Moves the camera of a toolbar's view one step, and on every 100 ms while the button is held. */
class MoveButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final MoveDirection direction;
	private final Timer repeat;

	MoveButtonListener(ViewToolbar toolbar, MoveDirection direction) {
		this.toolbar = toolbar;
		this.direction = direction;
		// A Swing timer runs step on the event thread, and its first repeat comes 100 ms after
		// start.
		this.repeat = new Timer(100, e -> step());
	}

	private void step() {
		direction.apply(toolbar.view);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// One step is made at once, so that a short click still moves the camera.
		step();
		repeat.start();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		repeat.stop();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the button stops the repeats even while it is still held down.
		repeat.stop();
	}
}
