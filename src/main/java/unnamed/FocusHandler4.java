package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Makes a station editor's project the one it edits again when its window gets the focus. */
public class FocusHandler4 extends WindowAdapter {

	private final ObjectPlacementFrame owner;
	private final Controller project;

	public FocusHandler4(ObjectPlacementFrame owner, Controller project) {
		this.owner = owner;
		this.project = project;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Runs on every focus gain, so switching editor windows switches the edited project.
		owner.setProject(project);
	}
}
