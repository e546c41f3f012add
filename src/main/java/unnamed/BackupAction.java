package unnamed;

import java.awt.event.ActionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/**
 * The main window's backup button: runs the program's backup job ({@link BackupJob}) on the open project, into
 * a folder that the user chooses; the project folder's files go into the backup with their folders.
 */
class BackupAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	BackupAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Path source = projectFolder();
		if (source == null) return;
		JFileChooser chooser = new FileChooser2();
		// The target must be a folder, because the archive's name comes from the project folder's
		// name.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		BackupJob job = new BackupJob();
		job.project = AppContext4.getInstance().getCurrentEntity().getDocuments().getBaseDocument();
		job.session = AppBase.getInstance();
		// the job packs the project in a folder of its own, then moves the archive beside its source file
		job.sourceFile = new File(chooser.getSelectedFile(), source.getFileName().toString());
		// Try-with-resources closes the walk's stream, which holds open directory handles.
		try (Stream<Path> paths = Files.walk(source)) {
			job.targetDir = Files.createTempDirectory("backup").toFile();
			// Only regular files are mapped, under their path relative to the project. Example:
			// project/a/b.txt goes in as a/b.txt.
			paths.filter(Files::isRegularFile).forEach(p -> job.addMapping(p, source.relativize(p)));
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			// If the walk or the temporary folder fails, the job does not run.
			return;
		}
		job.run();
		// File.delete removes the temporary folder only if the job left it empty.
		job.targetDir.delete();
	}

	/** The folder of the project open now, or null. */
	static Path projectFolder() {
		Entity entity = AppContext4.getInstance().getCurrentEntity();
		// Null when there is no project, its folder name is empty, or the path is not a directory.
		if (entity == null || entity.getFolder().isEmpty()) return null;
		Path folder = Paths.get(entity.getFolder());
		return Files.isDirectory(folder) ? folder : null;
	}
}
