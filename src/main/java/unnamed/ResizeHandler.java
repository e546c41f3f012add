package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a window out again when it is resized. */
class ResizeHandler extends ComponentAdapter {

	private final Window window;

	ResizeHandler(Window window) {
		this.window = window;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Validating lays out again the components that the size change left invalid.
		window.validate();
	}
}
