package unnamed;

import java.awt.event.ActionEvent;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/** The main window's open-file button: opens a file of the project's folder with the program the system gives it. */
class OpenFileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	OpenFileAction(MainFrame2 frame, String text) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Path folder = BackupAction.projectFolder();
		// Starts in the project folder when one is open, else in the chooser's default.
		JFileChooser chooser = folder == null ? new FileChooser2() : new FileChooser2(folder.toFile());
		// Without desktop support the choice is quietly dropped.
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION || !Desktop.isDesktopSupported()) return;
		try {
			Desktop.getDesktop().open(chooser.getSelectedFile());
		} catch (IOException ex) {
			// A failure to open is logged, not shown to the user.
			Log.logger.error(Log.describe(ex));
		}
	}
}
