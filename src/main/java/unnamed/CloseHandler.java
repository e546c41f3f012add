package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stops the shortcut timer when its {@link TimerFrame} is closed. */
class CloseHandler extends WindowAdapter {

	private final TimerFrame frame;

	CloseHandler(TimerFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// This is windowClosed, not windowClosing, so it runs only once the frame is disposed.
		frame.model.stopTimer();
	}
}
