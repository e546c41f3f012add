package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The toggle check action of a 3D dockable: switches its viewer between walking and flying, and its text. */
public class ToggleSelectionListener implements SelectableDockActionListener {

	private final SceneDockable dockable;

	public ToggleSelectionListener(SceneDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		WalkViewer viewer = dockable.getCanvas();
		// The viewer is toggled only when its state differs from the action's, so repeated events
		// do not flip it back. With no viewer, only the text is updated.
		if (viewer != null && viewer.isToggled() != action.isSelected(dockable)) {
			viewer.toggle();
		}
		dockable.updateToggleText();
	}
}
