/*
 * Lets the user pick a folder inside the open project's folder and deletes it; nothing happens
 * without a project folder or a confirmed choice.
 */
package unnamed;

import java.awt.event.ActionEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/** The main window's remove-folder button: removes an empty folder that the user chooses in the open project's folder. */
class RemoveFolderAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	RemoveFolderAction(MainFrame2 frame, String text) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Path folder = BackupAction.projectFolder();
		if (folder == null) return;
		JFileChooser chooser = new FileChooser2(folder.toFile());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		Path root = folder.toAbsolutePath().normalize();
		Path chosen = chooser.getSelectedFile().toPath().toAbsolutePath().normalize();
		// Both paths are absolute and normalized, and startsWith compares whole name elements, so
		// only folders strictly below the project folder pass.
		if (!chosen.startsWith(root) || chosen.equals(root)) return;
		try {
			// Files.delete fails on a folder that still has entries; that error is only logged.
			Files.delete(chosen);
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
