package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main window's settings button: shows the settings dialog (it is modal). */
class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	/**
	 * The dialog is made over frame.
	 */
	SettingsAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	/** The window's settings dialog, made at the first click: it keeps its settings from one opening to the next. */
	private SettingsDialog dialog;

	/** Shows the window's settings dialog, with the settings that it was closed with last. */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog == null) {
			dialog = new SettingsDialog(frame);
		}
		// The dialog is modal, so this call returns only once it is closed.
		dialog.setVisible(true);
	}
}
