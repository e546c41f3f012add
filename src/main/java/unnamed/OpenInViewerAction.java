package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main window's viewer button: shows the open project's folder in the system's file viewer. */
class OpenInViewerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	OpenInViewerAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		java.nio.file.Path folder = BackupAction.projectFolder();
		// Nothing happens without an open project or desktop support.
		if (folder == null || !java.awt.Desktop.isDesktopSupported()) return;
		try {
			java.awt.Desktop.getDesktop().open(folder.toFile());
		} catch (java.io.IOException ex) {
			// A failure is logged, not shown to the user.
			Log.logger.error(Log.describe(ex));
		}
	}
}
