package unnamed;

import java.awt.event.ActionEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/** The main window's backup button: copies the open project's folder into a folder that the user chooses. */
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
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		try {
			copyTree(source, chooser.getSelectedFile().toPath().resolve(source.getFileName().toString()));
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}

	/** The folder of the project open now, or null. */
	static Path projectFolder() {
		Entity entity = AppContext4.getInstance().getCurrentEntity();
		if (entity == null || entity.getFolder().isEmpty()) return null;
		Path folder = Paths.get(entity.getFolder());
		return Files.isDirectory(folder) ? folder : null;
	}

	/** Copies a folder with all it holds to {@code target} (files already there are replaced). */
	static void copyTree(Path source, Path target) throws IOException {
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path to = target.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
