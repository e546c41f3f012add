/*
 * Asks for a name in an input dialog and creates that folder inside the open project's folder,
 * which comes from BackupAction.projectFolder(). Nothing happens without a project folder, on a
 * declined dialog or on a blank name, and failures are only logged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;

/** The main window's new-folder button: makes a folder of the name asked for in the open project's folder. */
class NewFolderAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	NewFolderAction(MainFrame2 frame, String text) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Path folder = BackupAction.projectFolder();
		if (folder == null) return;
		InputDialog dialog = new InputDialog(frame, frame, "", null, LocalizedMessage.format("folder.name"));
		dialog.setVisible(true);
		String name = dialog.isAccepted() ? dialog.getInputText() : null;
		if (name == null || name.isBlank()) return;
		try {
			// The name is trimmed first. createDirectories also makes missing parents, and an
			// existing folder of that name is kept without an error.
			Files.createDirectories(folder.resolve(name.trim()));
		} catch (IOException | RuntimeException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
