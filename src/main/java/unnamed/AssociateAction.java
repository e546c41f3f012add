package unnamed;

import java.awt.event.ActionEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/** The main window's associate button: copies a file that the user chooses into the open project's folder. */
class AssociateAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	AssociateAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		associate(frame);
	}

	/** Copies the chosen file into the project folder; the copy, or null when nothing was copied. */
	static Path associate(MainFrame2 frame) {
		// With no open project folder, no file dialog is shown.
		Path folder = BackupAction.projectFolder();
		if (folder == null) return null;
		JFileChooser chooser = new FileChooser2();
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return null;
		Path file = chooser.getSelectedFile().toPath();
		try {
			// The copy keeps the file's name and replaces any file of that name in the project
			// folder. The return value is the target path.
			return Files.copy(file, folder.resolve(file.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			// A failed copy is logged and reported as null.
			Log.logger.error(Log.describe(ex));
			return null;
		}
	}
}
