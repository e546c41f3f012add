package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Clicks on a view's overlay icon: they make the view the active one and tell the listener. */
public class OverlayMouseHandler extends MouseAdapter {

	private final CaptureSource view;
	private final ActionListener listener;
	private final EventBus window;

	public OverlayMouseHandler(CaptureSource view, ActionListener listener, EventBus window) {
		this.view = view;
		this.listener = listener;
		this.window = window;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The view asks for focus before the listener is told.
		view.requestFocusInWindow();
		// With a null listener a click only moves the focus; otherwise the event carries the view
		// as source and the command "overlay".
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "overlay"));
		}
	}

	public EventBus getWindow() {
		return window;
	}
}
