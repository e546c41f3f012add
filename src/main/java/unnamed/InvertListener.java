package unnamed;

import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.gui.Dockable;

import java.util.Set;

/** The inversion check action of a document view: toggles the inversion unless the panel is updating its actions. */
public class InvertListener implements SelectableDockActionListener {

	private final DocumentViewPanel panel;

	public InvertListener(DocumentViewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While the panel is updating its actions, the change is skipped, so syncing the check
		// state does not toggle the inversion again.
		if (!panel.updatingUi) {
			panel.toggleInverted();
		}
	}
}
