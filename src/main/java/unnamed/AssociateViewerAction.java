package unnamed;

import java.awt.event.ActionEvent;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.AbstractAction;

/** The main window's associate-and-view button: copies a chosen file into the project folder and opens the copy. */
class AssociateViewerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	AssociateViewerAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Path copy = AssociateAction.associate(frame);
		// Nothing is opened if no file was copied or the platform has no desktop support.
		if (copy == null || !Desktop.isDesktopSupported()) return;
		try {
			// Opens the copy with the system's default application for its type.
			Desktop.getDesktop().open(copy.toFile());
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
