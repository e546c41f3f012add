package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main window's settings button: shows the settings dialog. */
class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	SettingsAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new SettingsDialog(frame).setVisible(true);
	}
}
