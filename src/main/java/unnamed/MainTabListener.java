package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the main window's help tip (on its sync button) about the tab shown now. */
class MainTabListener implements ChangeListener {

	private final MainFrame2 frame;

	MainTabListener(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The sync button may not exist yet. In that case the tip is left as it is.
		if (frame.syncButton != null) {
			frame.syncButton.setToolTipText(frame.buildTitleSuffix());
		}
	}
}
