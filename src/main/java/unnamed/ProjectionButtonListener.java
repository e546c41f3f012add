package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Turns a view's own mode on or off, where the application lets the views' zoom be used. */
class ProjectionButtonListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final AppContext3 context;
	private final CaptureSource view;
	private final boolean zoomEnabled;

	ProjectionButtonListener(ViewToolbar toolbar, AppContext3 context, CaptureSource view, boolean zoomEnabled) {
		this.toolbar = toolbar;
		this.context = context;
		this.view = view;
		this.zoomEnabled = zoomEnabled;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// When zoom was not enabled at construction, the click counts only if the context allows
		// it.
		if (!zoomEnabled && !context.isEnabled(true)) {
			return;
		}
		view.setActive(!view.isActive());
		// The buttons are updated after the toggle, so they show the new state.
		toolbar.updateButtons();
	}
}
