package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toggles whether the scan window hides its selection on its own. */
class ToggleAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainWindow2 model;

	ToggleAction(MainWindow2 window, String name) {
		super(name);
		model = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		model.setAutoHide(!model.isAutoHide());
		// The selection is refreshed right away, so the new auto-hide setting shows at once.
		model.refreshSelection(false);
	}
}
