package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the modifier list's window asks before dropping unsaved steps. */
public class DialogWindowAdapter extends WindowAdapter {

	private final ModifierListDialog dialog;

	public DialogWindowAdapter(ModifierListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Whether the window really closes is decided by confirmClose.
		dialog.confirmClose();
	}
}
